/*
 * Loads hundun_android when the class initializes and declares two native calls. Callers reach
 * these only through inst, which is a ContactsApiBridge rather than a ContactsApi. The bridge
 * builds each request JSON with Request.create and wraps the native HundunResult as an ApiResult.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.contacts.RegisteredPlatFroms;
import com.evdatro.android.hundun.dto.contacts.TransferPersonInfo;

import java.util.Collections;

/**
 * Hundun-APP 通讯录接口
 */
public class ContactsApi {

    static {
        System.loadLibrary("hundun_android");
    }

    public static final ContactsApiBridge inst = new ContactsApiBridge();

    /**
     * 查询手机号对应平台
     */
    protected static native HundunResult<HundunError, String> naiveCommonQueryRegisteredPlatform(String requestJson);

    /**
     * 通讯录修改昵称
     */
    protected static native HundunResult<HundunError, HundunVoid> naiveContactsNicknameUpdate(String requestJson);

    public static class ContactsApiBridge {

        /**
         * 查询手机号对应平台
         */
        public ApiResult<RegisteredPlatFroms> commonQueryRegisteredPlatform(String mobile) {
            // The mobile number is sent as a one-entry map under the key mobile, and the reply is
            // read as RegisteredPlatFroms.
            return ContactsApi.naiveCommonQueryRegisteredPlatform(Request.create(Collections.singletonMap("mobile", mobile))).result(RegisteredPlatFroms.class);
        }

        /**
         * 通讯录修改昵称
         */
        public ApiResult<HundunVoid> contactsNicknameUpdate(TransferPersonInfo transferPersonInfo) {
            // The native result is already typed with HundunVoid, so it is wrapped with create()
            // instead of being converted with result(Class).
            return ContactsApi.naiveContactsNicknameUpdate(Request.create(transferPersonInfo)).create();
        }

        /**
         * Private, so inst is the only bridge.
         */
        private ContactsApiBridge() {
        }
    }

}
