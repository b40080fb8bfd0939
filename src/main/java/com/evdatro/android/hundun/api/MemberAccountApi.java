/*
 * Wraps native member account calls for profile, balance and mobile queries behind the singleton
 * bridge inst. Each bridge method puts any input into a one-key map and passes it through
 * Request.create. It then calls the matching static native method, and result(Class) turns the
 * String payload into a DTO. The masked mobile query is the exception, because its String payload
 * is wrapped as it is. Two bridge methods are marked deprecated, yet each still calls its own
 * native endpoint.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.account.BasicAccountInfo;
import com.evdatro.android.hundun.dto.account.MemberAccountInfo;
import com.evdatro.android.hundun.dto.member.HundunUser;

import java.util.Collections;
import java.util.Map;

public class MemberAccountApi {

    public static final MemberAccountApiBridge inst = new MemberAccountApiBridge();

    static {
        // Loaded at class initialization so the native methods below resolve.
        System.loadLibrary("hundun_android");
    }

    public static class MemberAccountApiBridge {
        private MemberAccountApiBridge() {
        }

        /**
         * 查询钱包理财金子账户信息
         */
        public ApiResult<BasicAccountInfo> queryMemberBasicAccountInfo() {
            return MemberAccountApi.queryMemberBasicAccountInfo().result(BasicAccountInfo.class);
        }

        /**
         * @deprecated
         * 查询钱包理财金子账户信息 （this use has expired， try to use the method of MemberAccountApi.queryMemberBasicAccountInfo ）
         */
        @Deprecated
        public ApiResult<MemberAccountInfo> queryMemberAllAccountsInfo() {
            return MemberAccountApi.queryMemberAllAccountsInfo().result(MemberAccountInfo.class);
        }

        /**
         * 查询会员绑定的手机号
         */
        public ApiResult<String> queryMemberMaskedMobile() {
            // No DTO class is given here, because ApiResult.create wraps the native result
            // directly. The caller therefore gets the masked number as the String payload itself.
            return ApiResult.create(MemberAccountApi.queryMemberMaskedMobile());
        }

        /**
         * 设置昵称
         */
        public ApiResult<HundunUser> setAccountNickname(String nickName) {
            // The request key is the lowercase nickname, and the reply is read as a HundunUser.
            Map<String, Object> param = Collections.singletonMap("nickname", nickName);
            return MemberAccountApi.setAccountNickname(Request.create(param)).result(HundunUser.class);
        }

        /**
         * 修改头像
         */
        public ApiResult<HundunUser> setAccountHeadImage(String headLink) {
            // The head image link is sent under the key path, not under a name that matches the
            // parameter.
            Map<String, Object> param = Collections.singletonMap("path", headLink);
            return MemberAccountApi.setAccountHeadImage(Request.create(param)).result(HundunUser.class);
        }

        /**
         * @deprecated
         * 根据mId查询用户信息 （this use has expired）
         */
        @Deprecated
        public ApiResult<HundunUser> queryUserInfoByMid(String mId) {
            Map<String, Object> param = Collections.singletonMap("mid", mId);
            return MemberAccountApi.queryUserInfoByMid(Request.create(param)).result(HundunUser.class);
        }

        /**
         * 查询用户登陆基本信息
         */
        public ApiResult<HundunUser> getHundunUser() {
            // The bridge name differs from the native one, since this calls getAccountBaseInfo.
            return MemberAccountApi.getAccountBaseInfo().result(HundunUser.class);
        }
    }

    //查询钱包理财金子账户信息
    public native static HundunResult<HundunError, String> queryMemberBasicAccountInfo();

    //查询钱包理财金子账户信息
    public native static HundunResult<HundunError, String> queryMemberAllAccountsInfo();

    /// 查询会员绑定的手机号
    public native static HundunResult<HundunError, String> queryMemberMaskedMobile();

    /// 修改昵称
    native static HundunResult<HundunError, String> setAccountNickname(String str);

    /// 修改头像
    native static HundunResult<HundunError, String> setAccountHeadImage(String str);

    /// 根据mId查询用户信息
    native static HundunResult<HundunError, String> queryUserInfoByMid(String mId);

    /// 查询用户登陆基本信息
    native static HundunResult<HundunError, String> getAccountBaseInfo();
}
