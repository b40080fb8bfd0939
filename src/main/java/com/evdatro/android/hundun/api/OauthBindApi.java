/*
 * Lists, binds and unbinds third-party accounts for the member through the singleton bridge inst
 * and private static natives. Binding and unbinding each start with an init call guarded by the
 * payment password. A server random is fetched first, FidoApi encrypts the password with it, and
 * only then is the native init called with mid, salt and the encrypted password. The final bind
 * sends an OauthResult and reads back an OauthItem, while the final unbind sends the provider and
 * the partner uid.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.abs.PasswordEditTextAbs;
import com.evdatro.android.hundun.dto.login.OauthItem;
import com.evdatro.android.hundun.dto.login.OauthItemListRsp;
import com.evdatro.android.hundun.dto.login.OauthResult;
import com.evdatro.android.hundun.naive.UtilApiBridge;

import java.util.HashMap;
import java.util.Map;

public class OauthBindApi {
    public static final OauthBindApiBridge inst = new OauthBindApiBridge();

    static {
        System.loadLibrary("hundun_android");
    }

    public static class OauthBindApiBridge {
        private OauthBindApiBridge() {
        }

        public ApiResult<OauthItemListRsp> queryPartnerBind() {
            return OauthBindApi.queryPartnerBind().result(OauthItemListRsp.class);
        }

        public ApiResult<HundunVoid> bindThirdAccountInit(PasswordEditTextAbs passwordEditText, String mid) {
            // The nested lambdas below share this one map, adding salt and paymentPassword as each
            // step yields its value.
            Map<String, Object> params = new HashMap<>();
            params.put("mid", mid);
            // The native init runs only inside the innermost lambda, so it is reached only when
            // both flatMap calls invoke their lambdas. The same salt object is both passed to
            // encryption and sent as salt.
            return UtilApiBridge.inst.getServerRandomForApi().flatMap(salt -> {
                params.put("salt", salt.value);
                return FidoApi.inst.getEncryptedPwd(passwordEditText, salt).flatMap(pwd -> {
                    params.put("paymentPassword", pwd.value);
                    return OauthBindApi.bindThirdAccountInit(Request.create(params));
                });
            }).create();
        }

        public ApiResult<OauthItem> bindThirdAccount(OauthResult param) {
            return OauthBindApi.bindThirdAccount(Request.create(param)).result(OauthItem.class);
        }

        public ApiResult<HundunVoid> unbindThirdAccountInit(PasswordEditTextAbs passwordEdit, String mid) {
            // Mirrors bindThirdAccountInit step for step, ending in the unbind native init.
            Map<String, Object> params = new HashMap<>();
            params.put("mid", mid);
            return UtilApiBridge.inst.getServerRandomForApi().flatMap(encryRandom -> {
                params.put("salt", encryRandom.value);
                return FidoApi.inst.getEncryptedPwd(passwordEdit, encryRandom).flatMap(pwd -> {
                    params.put("paymentPassword", pwd.value);
                    return OauthBindApi.unbindThirdAccountInit(Request.create(params));
                });
            }).create();
        }

        public ApiResult<HundunVoid> unbindThirdAccount(String oauthProvider, String partnerUid) {
            Map<String, Object> params = new HashMap<>();
            params.put("oauthProvider", oauthProvider);
            params.put("partnerUid", partnerUid);
            // Unbind sends no password, and create() turns the native HundunVoid result into an
            // ApiResult.
            return OauthBindApi.unbindThirdAccount(Request.create(params)).create();
        }
    }

    /// 查询已绑定的账号 no param
    private static native HundunResult<HundunError, String> queryPartnerBind();

    /// 绑定第三方账号前置初始化接口
    private static native HundunResult<HundunError, HundunVoid> bindThirdAccountInit(String param);

    /// 绑定第三方账号
    private static native HundunResult<HundunError, String> bindThirdAccount(String param);

    // 解绑第三方账号前置初始化接口
    private static native HundunResult<HundunError, HundunVoid> unbindThirdAccountInit(String param);

    /// 解绑第三方账号
    private static native HundunResult<HundunError, HundunVoid> unbindThirdAccount(String param);

}
