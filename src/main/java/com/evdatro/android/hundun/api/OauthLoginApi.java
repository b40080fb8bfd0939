/*
 * Handles third-party and UAE PASS login, registration, identity confirmation and binding through
 * the singleton bridge inst. Each bridge method hands its argument to Request.create, either
 * directly (an OauthResult, an OauthRegisterReq or a ticket String) or inside a small map. It then
 * calls the matching private static native method and reads the String payload as
 * ThirdLoginProcess, LoginProcess, OtpTicket or UaePassLoginProcess. On the third-party path,
 * sendSms and thirdRegister come after thirdLogin for a first login.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.login.LoginProcess;
import com.evdatro.android.hundun.dto.login.OauthRegisterReq;
import com.evdatro.android.hundun.dto.login.OauthResult;
import com.evdatro.android.hundun.dto.login.ThirdLoginProcess;
import com.evdatro.android.hundun.dto.login.UaePassLoginProcess;
import com.evdatro.android.hundun.dto.member.OtpTicket;

import java.util.HashMap;
import java.util.Map;

public class OauthLoginApi {
    public static final OauthLoginApiBridge inst = new OauthLoginApiBridge();

    static {
        // Loaded at class initialization so the private natives below resolve before any bridge
        // method calls them.
        System.loadLibrary("hundun_android");
    }

    public static class OauthLoginApiBridge {
        private OauthLoginApiBridge() {
        }

        public ApiResult<ThirdLoginProcess> thirdLogin(OauthResult thirdOauthInfo) {
            return OauthLoginApi.thirdLogin(Request.create(thirdOauthInfo)).result(ThirdLoginProcess.class);
        }

        public ApiResult<LoginProcess> exchangeUserCredential(String identifyTicket, OauthResult oauthResult) {
            Map<String, Object> param = new HashMap<>(2);
            param.put("identifyTicket", identifyTicket);
            // The OauthResult object is put into the map as a value, so Request.create receives it
            // nested beside the ticket rather than as the top-level body.
            param.put("oauthResult", oauthResult);
            return OauthLoginApi.exchangeUserCredential(Request.create(param)).result(LoginProcess.class);
        }

        public ApiResult<OtpTicket> sendSms(String mobile, String identifyToken) {
            Map<String, Object> param = new HashMap<String, Object>(2);
            param.put("mobile", mobile);
            // The identify token is sent under the short key token.
            param.put("token", identifyToken);
            return OauthLoginApi.sendSms(Request.create(param)).result(OtpTicket.class);
        }

        public ApiResult<ThirdLoginProcess> thirdRegister(OauthRegisterReq registerReq) {
            // The registration request object is passed whole, with no map around it.
            return OauthLoginApi.thirdRegister(Request.create(registerReq)).result(ThirdLoginProcess.class);
        }

        public ApiResult<UaePassLoginProcess> uaePassLogin(OauthResult oauthResult) {
            // uaePassLogin, uaePassRegister and uaePassBind all send an OauthResult and differ
            // only in which native method receives it.
            return OauthLoginApi.uaePassLogin(Request.create(oauthResult)).result(UaePassLoginProcess.class);
        }

        public ApiResult<UaePassLoginProcess> uaePassLoginCheck(String identifyTicket) {
            // The ticket String is passed to Request.create on its own, not wrapped in a map, and
            // identifyConfirm does the same.
            return OauthLoginApi.uaePassLoginCheck(Request.create(identifyTicket)).result(UaePassLoginProcess.class);
        }

        public ApiResult<UaePassLoginProcess> uaePassLoginByNewPaybyMobile(String bindNo, String mobile) {
            Map<String, Object> param = new HashMap<>(2);
            // Of the methods returning UaePassLoginProcess, only this one builds a map, pairing
            // the mobile with the bindNo.
            param.put("mobile", mobile);
            param.put("bindNo", bindNo);
            return OauthLoginApi.uaePassLoginByNewPaybyMobile(Request.create(param)).result(UaePassLoginProcess.class);
        }

        public ApiResult<UaePassLoginProcess> uaePassRegister(OauthResult oauthResult) {
            return OauthLoginApi.uaePassRegister(Request.create(oauthResult)).result(UaePassLoginProcess.class);
        }

        public ApiResult<UaePassLoginProcess> identifyConfirm(String identifyTicket) {
            return OauthLoginApi.identifyConfirm(Request.create(identifyTicket)).result(UaePassLoginProcess.class);
        }

        public ApiResult<UaePassLoginProcess> uaePassBind(OauthResult oauthResult) {
            return OauthLoginApi.uaePassBind(Request.create(oauthResult)).result(UaePassLoginProcess.class);
        }
    }


    /// 第三方账号登陆
    private static native HundunResult<HundunError, String> thirdLogin(String param);

    /// 换取用户凭证
    private static native HundunResult<HundunError, String> exchangeUserCredential(String param);

    /// 三方登陆场景, 第一次登陆 需要填手机号并收验证码这一步
    private static native HundunResult<HundunError, String> sendSms(String param);

    /// 三方登陆场景 第一次登陆填手机号和验证码后调用登陆方法
    private static native HundunResult<HundunError, String> thirdRegister(String param);

    /// uae 第三方 登陆
    private static native HundunResult<HundunError, String> uaePassLogin(String param);

    /// uae 查询是否有绑定消息
    private static native HundunResult<HundunError, String> uaePassLoginCheck(String param);

    /// 通过手机号确认 帮助登录
    private static native HundunResult<HundunError, String> uaePassLoginByNewPaybyMobile(String param);

    /// UAE PASS注册
    private static native HundunResult<HundunError, String> uaePassRegister(String param);

    /// UAE PASS 用户身份确认
    private static native HundunResult<HundunError, String> identifyConfirm(String param);

    /// UAE PASS用户账号绑定
    private static native HundunResult<HundunError, String> uaePassBind(String param);
    
}
