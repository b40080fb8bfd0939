/*
 * Drives a three-step change of the member's mobile number, and also a uid change. The mobile
 * steps run as mobileChangeInit, then mobileSendOtp, then mobileChange. The same
 * mobileIdentifyToken is sent as token at each step, and the OtpTicket returned by step two is fed
 * into step three. The mobile steps and mobileDiffCheck go through static native methods. The uid
 * calls instead post to fixed paths via UniversalApi, using the current tenant id and credential
 * read from SessionApi.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyHintBodyMobile;
import com.evdatro.android.hundun.dto.member.MobileChangeCheckResp;
import com.evdatro.android.hundun.dto.member.MobileChangeToastInfo;
import com.evdatro.android.hundun.dto.member.OtpTicket;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemberApi {

    public static final MemberApiBridge inst = new MemberApiBridge();

    static {
        System.loadLibrary("hundun_android");
    }

    public static class MemberApiBridge {
        private MemberApiBridge() {
        }

        public ApiResult<IdentifyHint> mobileChangeInit(String mobileIdentifyToken) {
            Map<String, Object> param = Collections.singletonMap("token", mobileIdentifyToken);
            return MemberApi.mobileChangeInit(Request.create(param)).result(IdentifyHint.class);
        }

        public ApiResult<OtpTicket> mobileSendOtp(String identify, String mobileIdentifyToken, String mobileNo) {
            Map<String, Object> param = new HashMap<>(3);
            // The identify argument is sent under the key ticket, the same key that step three
            // uses for the OTP ticket.
            param.put("ticket", identify);
            param.put("token", mobileIdentifyToken);
            param.put("mobile", mobileNo);
            return MemberApi.mobileSendOtp(Request.create(param)).result(OtpTicket.class);
        }

        public ApiResult<MobileChangeToastInfo> mobileChange(OtpTicket otpResp, String mobileIdentifyToken, String childTicket) {
            Map<String, Object> param = new HashMap<>(3);
            // otpResp must not be null, because its ticket field is read here. The childTicket
            // argument is sent under the key code.
            param.put("ticket", otpResp.ticket);
            param.put("token", mobileIdentifyToken);
            param.put("code", childTicket);
            return MemberApi.mobileChange(Request.create(param)).result(MobileChangeToastInfo.class);
        }

        /// 修改手机号检查
        public ApiResult<MobileChangeCheckResp> mobileDiffCheck() {
            return MemberApi.mobileDiffCheck().result(MobileChangeCheckResp.class);
        }

        //Uid 更新Init
        public ApiResult<IdentifyHintBodyMobile> uidChangeInit() {
            Map<String, String> element = new HashMap<>();
            // Each key is put only inside an onSuccess callback. If a session lookup does not
            // succeed, its key is left out of the map and the post is still sent.
            SessionApi.inst.sessionCurrentTenantId().onSuccess(r -> element.put("newUid", r));
            SessionApi.inst.sessionCurrentCredential().onSuccess(r -> element.put("tk", r.accessToken));
            return UniversalApi.post(CommonRequest.create(element, "/personal/account/v1/unauth/get-identity")).result(IdentifyHintBodyMobile.class);
        }

        public ApiResult<String> uidChange(String identifyTicket) {
            Map<String, String> element = new HashMap<>();
            element.put("identifyTicket", identifyTicket);
            // This uses resultJson rather than result(Class), so the reply reaches the caller as a
            // String.
            return UniversalApi.post(CommonRequest.create(element, "/personal/account/v1/unauth/change-uid")).resultJson();
        }
    }

    /// 修改手机号1. 收集初始信息 参数 mobileIdentifyToken
// IdentifyHint
    static native HundunResult<HundunError, String> mobileChangeInit(String str);

    /// 修改手机号2. 向新手机号发送短信，并返回子流程 参数 identify,mobileIdentifyToken,mobileNo
    static native HundunResult<HundunError, String> mobileSendOtp(String str);

    /// 修改手机号3. 根据子流程结果，执行修改手机号操作 参数 ticket,mobileIdentifyToken,childTicket
// MobileChangeToastInfo
    static native HundunResult<HundunError, String> mobileChange(String str);

    /// 手机号变更相关检查 无参数
    static native HundunResult<HundunError, String> mobileDiffCheck();
}
