/*
 * Exposes the app's KYC calls as typed ApiResult methods on one shared instance. These cover
 * passport and eID capture, invitation and referral codes, SMS, liveness, geocoding and status
 * queries. Most methods fill a request DTO or a map, serialize it with GsonUtils.toJson, and pass
 * that JSON string to a private static native method backed by the hundun_android library. They
 * then call createObj with the expected response class. The methods from signProtocol onward take
 * a different path: they post a CommonRequest carrying a server path through UniversalApi and read
 * it with result.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.hundun.dto.kyc.AuthRemoteOcrReq;
import com.evdatro.android.hundun.dto.kyc.ContractRequest;
import com.evdatro.android.hundun.dto.kyc.EditAddressReq;
import com.evdatro.android.hundun.dto.kyc.FileUploadResp;
import com.evdatro.android.hundun.dto.kyc.GoogleGeocodeRequest;
import com.evdatro.android.hundun.dto.kyc.ICAAuthenticateReq;
import com.evdatro.android.hundun.dto.kyc.InviteCodeReq;
import com.evdatro.android.hundun.dto.kyc.InviteCodeResp;
import com.evdatro.android.hundun.dto.kyc.KycCommonResult;
import com.evdatro.android.hundun.dto.kyc.KycFlagResp;
import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.hundun.dto.kyc.KycQueryInvitationRecordReq;
import com.evdatro.android.hundun.dto.kyc.KycQueryPaymentCardListResp;
import com.evdatro.android.hundun.dto.kyc.KycQueryUserLimitResp;
import com.evdatro.android.hundun.dto.kyc.KycReserveGeocodeResp;
import com.evdatro.android.hundun.dto.kyc.KycShowInvitationCodeResp;
import com.evdatro.android.hundun.dto.kyc.KycStartReferrerKycReq;
import com.evdatro.android.hundun.dto.kyc.KycStatusRequest;
import com.evdatro.android.hundun.dto.kyc.KycStatusResp;
import com.evdatro.android.hundun.dto.kyc.KycSupplyEidInitReq;
import com.evdatro.android.hundun.dto.kyc.KycSupplyEidSubmitReq;
import com.evdatro.android.hundun.dto.kyc.LatLngInfo;
import com.evdatro.android.hundun.dto.kyc.LiveDetectConfigRequest;
import com.evdatro.android.hundun.dto.kyc.LiveDetectConfigResp;
import com.evdatro.android.hundun.dto.kyc.LiveFaceRequest;
import com.evdatro.android.hundun.dto.kyc.LiveFaceResp;
import com.evdatro.android.hundun.dto.kyc.NationalityNamesResp;
import com.evdatro.android.hundun.dto.kyc.NextStepResp;
import com.evdatro.android.hundun.dto.kyc.PassportInitResp;
import com.evdatro.android.hundun.dto.kyc.PassportVerifyResp;
import com.evdatro.android.hundun.dto.kyc.ProfileCenterResp;
import com.evdatro.android.hundun.dto.kyc.QueryInvitationCodeResp;
import com.evdatro.android.hundun.dto.kyc.QueryMessageListRequest;
import com.evdatro.android.hundun.dto.kyc.QueryMessageListResp;
import com.evdatro.android.hundun.dto.kyc.QueryUserMobileResp;
import com.evdatro.android.hundun.dto.kyc.QueryVerifyInfoRequest;
import com.evdatro.android.hundun.dto.kyc.QueryVerifyInfoResp;
import com.evdatro.android.hundun.dto.kyc.RefreshEidResp;
import com.evdatro.android.hundun.dto.kyc.RemoteOcrResp;
import com.evdatro.android.hundun.dto.kyc.SaveEIdReq;
import com.evdatro.android.hundun.dto.kyc.SavePassportReq;
import com.evdatro.android.hundun.dto.kyc.SignProtocolRequest;
import com.evdatro.android.hundun.dto.kyc.SignProtocolResp;
import com.evdatro.android.hundun.dto.kyc.SmsSendRequest;
import com.evdatro.android.hundun.dto.kyc.SmsSendResp;
import com.evdatro.android.hundun.dto.kyc.SmsVerifyReq;
import com.evdatro.android.hundun.dto.kyc.SmsVerifyResp;
import com.evdatro.android.hundun.dto.kyc.SubmitAgentReq;
import com.evdatro.android.hundun.dto.kyc.SubmitEidResp;
import com.evdatro.android.hundun.dto.kyc.SubmitResp;
import com.evdatro.android.hundun.dto.kyc.V3InvitationCodeRequest;
import com.evdatro.android.hundun.dto.kyc.V3InvitationCodeResp;
import com.evdatro.android.hundun.dto.kyc.VerifyIdnReq;
import com.evdatro.android.hundun.dto.kyc.VerifyIdnResp;
import com.evdatro.android.hundun.dto.member.OtpTicket;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no per-call state, so each method is an independent request/response round trip and calls
 * can be made in any order the server flow allows.
 */
public class KycApi {

    /**
     * Shared entry point for all callers; the private constructor below means this is the only
     * instance the class creates itself.
     */
    public static KycApi inst = new KycApi();

    private KycApi() {
    }

    /**
     * The native call takes no argument, so there is no request body to build; its string payload
     * is typed as PassportInitResp by createObj.
     */
    public ApiResult<PassportInitResp> passportInit() {
        return naivePassportInit().createObj(PassportInitResp.class);
    }

    @Deprecated
    public ApiResult<KycInitResp> submitInvitationCode(InviteCodeReq request) {
        // Serializes the caller's InviteCodeReq exactly as given, including any extra fields it
        // has set, unlike the two-string overload below.
        return naivePassportInvitationCode(GsonUtils.toJson(request)).createObj(KycInitResp.class);
    }

    /**
     * Builds an InviteCodeReq with only token and invitationCode set and sends it to the same
     * native entry point as the overload above.
     */
    public ApiResult<KycInitResp> submitInvitationCode(String token, String invitationCode) {
        InviteCodeReq request = new InviteCodeReq();
        request.token = token;
        request.invitationCode = invitationCode;
        return naivePassportInvitationCode(GsonUtils.toJson(request)).createObj(KycInitResp.class);
    }

    /**
     * The caller owns the whole SavePassportReq; nothing is added or checked here before
     * serialization.
     */
    public ApiResult<KycCommonResult> savePassport(SavePassportReq request) {
        return naivePassportInfoSave(GsonUtils.toJson(request)).createObj(KycCommonResult.class);
    }

    /**
     * Reuses InviteCodeReq purely as a token carrier; invitationCode is left unset, so the body
     * differs from submitInvitationCode only by that field.
     */
    public ApiResult<PassportVerifyResp> submitPassportInfo(String token) {
        InviteCodeReq request = new InviteCodeReq();
        request.token = token;
        return naivePassportInfoSubmit(GsonUtils.toJson(request)).createObj(PassportVerifyResp.class);
    }

    /**
     * Address edits return the same PassportVerifyResp as submitPassportInfo, so callers can
     * handle both steps with one response type.
     */
    public ApiResult<PassportVerifyResp> passportAddress(EditAddressReq request) {
        return naivePassportAddressInfoSubmit(GsonUtils.toJson(request)).createObj(PassportVerifyResp.class);
    }

    /**
     * No argument goes to the native call; the init result is typed as KycInitResp, the same type
     * the passport invitation-code calls return.
     */
    public ApiResult<KycInitResp> kycInit() {
        return naiveKycInit().createObj(KycInitResp.class);
    }

    @Deprecated
    public ApiResult<InviteCodeResp> commitInviteCode(InviteCodeReq request) {
        // Used by the two-string overload as well, so any change to how this serializes also
        // changes that path.
        return naiveEidInvitationCodeRequest(GsonUtils.toJson(request)).createObj(InviteCodeResp.class);
    }

    public ApiResult<InviteCodeResp> commitInviteCode(String token, String invitationCode) {
        InviteCodeReq request = new InviteCodeReq();
        request.token = token;
        request.invitationCode = invitationCode;
        // Delegates to the object overload rather than the native method, so both overloads always
        // produce identical JSON for the same token and code.
        return commitInviteCode(request);
    }

    @Deprecated
    public ApiResult<KycCommonResult> saveEId(SaveEIdReq request) {
        return naiveSaveEid(GsonUtils.toJson(request)).createObj(KycCommonResult.class);
    }

    public ApiResult<FileUploadResp> uploadFile(String filePath) {
        // Serializes the path string itself, so the native side receives a JSON string literal
        // rather than an object; for example, a/b.jpg arrives as the quoted text "a/b.jpg".
        return naiveUploadFile(GsonUtils.toJson(filePath)).createObj(FileUploadResp.class);
    }

    public ApiResult<KycCommonResult> icaAuthenticate(ICAAuthenticateReq request) {
        return naiveIcaAuthenticate(GsonUtils.toJson(request)).createObj(KycCommonResult.class);
    }

    /**
     * replenishEId and renewEID both take SaveEIdReq, as saveEId and supplyEidUpload do, but each
     * goes to its own native entry point; only the method chosen tells the server which operation
     * is meant.
     */
    public ApiResult<KycCommonResult> replenishEId(SaveEIdReq request) {
        return naiveReplenishEId(GsonUtils.toJson(request)).createObj(KycCommonResult.class);
    }

    public ApiResult<KycCommonResult> renewEID(SaveEIdReq request) {
        return naiveRenewEId(GsonUtils.toJson(request)).createObj(KycCommonResult.class);
    }

    @Deprecated
    public ApiResult<SubmitEidResp> submitEid(AuthRemoteOcrReq request) {
        return naiveSubmitEid(GsonUtils.toJson(request)).createObj(SubmitEidResp.class);
    }

    /**
     * Sends an AuthRemoteOcrReq with only token set; front and back stay unset, which is the
     * reverse of expireSubmit below.
     */
    public ApiResult<SubmitEidResp> submitEid(String token) {
        AuthRemoteOcrReq request = new AuthRemoteOcrReq();
        request.token = token;
        return naiveSubmitEid(GsonUtils.toJson(request)).createObj(SubmitEidResp.class);
    }

    @Deprecated
    public ApiResult<RemoteOcrResp> expireSubmit(AuthRemoteOcrReq request) {
        return naiveExpireSubmit(GsonUtils.toJson(request)).createObj(RemoteOcrResp.class);
    }

    /**
     * Sets only the front and back values and leaves token unset, so this request carries no token
     * field value.
     */
    public ApiResult<RemoteOcrResp> expireSubmit(String front, String back) {
        AuthRemoteOcrReq request = new AuthRemoteOcrReq();
        request.front = front;
        request.back = back;
        return naiveExpireSubmit(GsonUtils.toJson(request)).createObj(RemoteOcrResp.class);
    }

    /**
     * Takes no argument, so the status comes from whatever session the native side holds; the
     * response type is ProfileCenterResp, not KycStatusResp.
     */
    public ApiResult<ProfileCenterResp> queryVerifyStatus() {
        return naiveQueryVerifyStatus().createObj(ProfileCenterResp.class);
    }

    @Deprecated
    public ApiResult<NextStepResp> identityContract(ContractRequest request) {
        return naiveIdentityContract(GsonUtils.toJson(request)).createObj(NextStepResp.class);
    }

    /**
     * Only token is set on the ContractRequest; the NextStepResp result is the same type
     * submitAgent returns.
     */
    public ApiResult<NextStepResp> identityContract(String token) {
        ContractRequest request = new ContractRequest();
        request.token = token;
        return naiveIdentityContract(GsonUtils.toJson(request)).createObj(NextStepResp.class);
    }

    public ApiResult<SmsVerifyResp> smsVerify(SmsVerifyReq request) {
        return naiveSmsVerify(GsonUtils.toJson(request)).createObj(SmsVerifyResp.class);
    }

    /**
     * All three values are copied into SmsVerifyReq without checks, so a null code or ticket
     * reaches the native call as-is.
     */
    public ApiResult<SmsVerifyResp> smsVerify(String token, String code, String ticket) {
        SmsVerifyReq request = new SmsVerifyReq();
        request.token = token;
        request.code = code;
        request.ticket = ticket;
        return naiveSmsVerify(GsonUtils.toJson(request)).createObj(SmsVerifyResp.class);
    }

    @Deprecated
    public ApiResult<LiveFaceResp> authLive(LiveFaceRequest request) {
        return naiveAuthLive(GsonUtils.toJson(request)).createObj(LiveFaceResp.class);
    }

    /**
     * fileTarget is passed through as given; this method neither reads nor uploads the file it
     * names.
     */
    public ApiResult<LiveFaceResp> authLive(String token, String fileTarget) {
        LiveFaceRequest request = new LiveFaceRequest();
        request.token = token;
        request.fileTarget = fileTarget;
        return naiveAuthLive(GsonUtils.toJson(request)).createObj(LiveFaceResp.class);
    }

    public ApiResult<NextStepResp> submitAgent(SubmitAgentReq request) {
        return naiveSubmitAgent(GsonUtils.toJson(request)).createObj(NextStepResp.class);
    }

    /**
     * Token-only form; the object overload above lets a caller set every SubmitAgentReq field.
     */
    public ApiResult<NextStepResp> submitAgent(String token) {
        SubmitAgentReq request = new SubmitAgentReq();
        request.token = token;
        return naiveSubmitAgent(GsonUtils.toJson(request)).createObj(NextStepResp.class);
    }

    /**
     * Shares its request and response types with kycStatusCashNow; the two differ only in which
     * native method handles the call.
     */
    public ApiResult<KycStatusResp> kycStatus(KycStatusRequest request) {
        return naiveKycStatus(GsonUtils.toJson(request)).createObj(KycStatusResp.class);
    }

    public ApiResult<KycStatusResp> kycStatusCashNow(KycStatusRequest request) {
        return naiveKycStatusCashNow(GsonUtils.toJson(request)).createObj(KycStatusResp.class);
    }

    @Deprecated
    public ApiResult<VerifyIdnResp> getVerifyIdn(VerifyIdnReq request) {
        return naiveVerifyIdn(GsonUtils.toJson(request)).createObj(VerifyIdnResp.class);
    }

    /**
     * Fills only fullName and eid, then uses the same native method as the deprecated overload.
     */
    public ApiResult<VerifyIdnResp> getVerifyIdn(String fullName, String eid) {
        VerifyIdnReq request = new VerifyIdnReq();
        request.fullName = fullName;
        request.eid = eid;
        return naiveVerifyIdn(GsonUtils.toJson(request)).createObj(VerifyIdnResp.class);
    }

    /**
     * Same request and response types as getVerifyIdn but a separate native entry point, so the
     * two are not interchangeable on the server side.
     */
    public ApiResult<VerifyIdnResp> getVerifyIdnDirect(VerifyIdnReq request) {
        return naiveVerifyIdnDirect(GsonUtils.toJson(request)).createObj(VerifyIdnResp.class);
    }

    public ApiResult<NationalityNamesResp> getNationalityName() {
        return naiveNationalityName().createObj(NationalityNamesResp.class);
    }

    /**
     * Like the other no-argument queries around it, this passes nothing to the native method and
     * only chooses the type that createObj builds.
     */
    public ApiResult<KycCommonResult> kycPageRouter() {
        return naiveKycPageRouter().createObj(KycCommonResult.class);
    }

    public ApiResult<KycQueryPaymentCardListResp> kycQueryPaymentCardList() {
        return naiveKycQueryPaymentCardList().createObj(KycQueryPaymentCardListResp.class);
    }

    public ApiResult<KycFlagResp> kycFlag() {
        return naiveKycFlag().createObj(KycFlagResp.class);
    }

    public ApiResult<KycQueryUserLimitResp> kycQueryUserLimit() {
        return naiveKycQueryUserLimit().createObj(KycQueryUserLimitResp.class);
    }

    public ApiResult<QueryInvitationCodeResp> kycQueryInvitationCode() {
        return naiveQueryInvitationCode().createObj(QueryInvitationCodeResp.class);
    }

    /**
     * source travels beside invitationCode in the V3 request; both may be null, since neither is
     * checked here.
     */
    public ApiResult<V3InvitationCodeResp> kycV3InvitationCode(String invitationCode, String source) {
        V3InvitationCodeRequest request = new V3InvitationCodeRequest();
        request.invitationCode = invitationCode;
        request.source = source;
        return naiveV3InvitationCode(GsonUtils.toJson(request)).createObj(V3InvitationCodeResp.class);
    }

    public ApiResult<KycShowInvitationCodeResp> kycShowInvitationCode() {
        return naiveKycShowInvitationCode().createObj(KycShowInvitationCodeResp.class);
    }

    public ApiResult<KycCommonResult> queryReferrerCode() {
        return naiveQueryReferrerCode().createObj(KycCommonResult.class);
    }

    /**
     * pageSize and pageNum are passed through without range checks, so zero or negative values
     * reach the native side unchanged.
     */
    public ApiResult<KycCommonResult> queryInvitationRecord(int pageSize, int pageNum, String referralMobile) {
        KycQueryInvitationRecordReq request = new KycQueryInvitationRecordReq();
        request.pageSize = pageSize;
        request.pageNum = pageNum;
        request.referralMobile = referralMobile;
        return naiveQueryInvitationRecord(GsonUtils.toJson(request)).createObj(KycCommonResult.class);
    }

    /**
     * supplyEidInit, supplyEidUpload and supplyEidSubmit share the referral eID flow; init and
     * submit both key on referralMid.
     */
    public ApiResult<SubmitResp> supplyEidInit(String referralMid) {
        KycSupplyEidInitReq request = new KycSupplyEidInitReq();
        request.referralMid = referralMid;
        return naiveSupplyEidInit(GsonUtils.toJson(request)).createObj(SubmitResp.class);
    }

    public ApiResult<KycCommonResult> supplyEidUpload(SaveEIdReq request) {
        return naiveSupplyEidUpload(GsonUtils.toJson(request)).createObj(KycCommonResult.class);
    }

    public ApiResult<HundunVoid> supplyEidSubmit(String referralMid, String token) {
        KycSupplyEidSubmitReq request = new KycSupplyEidSubmitReq();
        request.referralMid = referralMid;
        request.token = token;
        // The native method here returns HundunVoid instead of a string, so create() takes no
        // class and only success or error carries meaning.
        return naiveSupplyEidSubmit(GsonUtils.toJson(request)).create();
    }

    /**
     * Reuses KycSupplyEidInitReq because the retry needs only referralMid, the same single field
     * supplyEidInit sends.
     */
    public ApiResult<KycCommonResult> referralRetry(String referralMid) {
        KycSupplyEidInitReq request = new KycSupplyEidInitReq();
        request.referralMid = referralMid;
        return naiveReferralRetry(GsonUtils.toJson(request)).createObj(KycCommonResult.class);
    }

    public ApiResult<KycCommonResult> startReferrerKyc(KycStartReferrerKycReq request) {
        return naiveStartReferrerKyc(GsonUtils.toJson(request)).createObj(KycCommonResult.class);
    }

    /**
     * Returns SubmitResp, the same type as supplyEidInit, with no request body.
     */
    public ApiResult<SubmitResp> fillUpInit() {
        return naiveFillUpInit().createObj(SubmitResp.class);
    }

    public ApiResult<RefreshEidResp> refreshEid(String front, String back) {
        // Builds the body from a map rather than a DTO, so the JSON keys are exactly front and
        // back.
        Map<String, String> map = new HashMap<>();
        map.put("front", front);
        map.put("back", back);
        return naiveRefreshEid(GsonUtils.toJson(map)).createObj(RefreshEidResp.class);
    }

    public ApiResult<OtpTicket> sendSms(String mobile, String token) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("token", token);
        // This is the only method in the class that wraps its map with Request.create instead of
        // GsonUtils.toJson and reads it with result instead of createObj; keep the two paths apart
        // when editing.
        return naiveSendSms(Request.create(map)).result(OtpTicket.class);
    }

    /**
     * lat and lng are nested inside LatLngInfo under latLng, so the JSON puts them one level below
     * the top object.
     */
    public ApiResult<KycReserveGeocodeResp> reserveGeocode(BigDecimal lat, BigDecimal lng) {
        LatLngInfo latLng = new LatLngInfo();
        latLng.lat = lat;
        latLng.lng = lng;
        GoogleGeocodeRequest request = new GoogleGeocodeRequest();
        request.latLng = latLng;
        // The public method and the native method use different spellings; both refer to this
        // single call.
        return naiveReverseGeocode(GsonUtils.toJson(request)).createObj(KycReserveGeocodeResp.class);
    }

    /**
     * scene is the only request field and is sent as given, so a null scene is passed on
     * unchanged.
     */
    public ApiResult<LiveDetectConfigResp> liveDetectConfig(String scene) {
        LiveDetectConfigRequest request = new LiveDetectConfigRequest();
        request.scene = scene;
        return naiveLiveDetectConfig(GsonUtils.toJson(request)).createObj(LiveDetectConfigResp.class);
    }

    /**
     * From here on, calls skip this class's native methods: CommonRequest.create pairs the DTO
     * with a server path, UniversalApi.post handles it, and result types the reply.
     */
    public ApiResult<SignProtocolResp> signProtocol(String token, String agree) {
        SignProtocolRequest request = new SignProtocolRequest();
        request.token = token;
        request.agree = agree;
        return UniversalApi.post(CommonRequest.create(request, "/personal/kyc/passport/signProtocol"))
                .result(SignProtocolResp.class);
    }

    public ApiResult<QueryUserMobileResp> queryUserMobile() {
        // The body passed is null because this query needs only the path; the DTO-less create call
        // is the only difference from the methods around it.
        return UniversalApi.post(CommonRequest.create(null, "/personal/member/info/query"))
                .result(QueryUserMobileResp.class);
    } 
    
    public ApiResult<SmsSendResp> smsSend(String type) {
        SmsSendRequest request = new SmsSendRequest();
        request.type = type;
        // type is the only field set on SmsSendRequest; this is a separate path from sendSms,
        // which goes through the native layer.
        return UniversalApi.post(CommonRequest.create(request, "/personal/sms/send")).result(SmsSendResp.class);
    }

    public ApiResult<QueryVerifyInfoResp> queryVerifyInfo(String token) {
        QueryVerifyInfoRequest request = new QueryVerifyInfoRequest();
        // The token is the only input, and the audit info comes back typed as QueryVerifyInfoResp.
        request.token=token;
        return  UniversalApi.post(CommonRequest.create(request, "/personal/kyc/auditInfo"))
                .result(QueryVerifyInfoResp.class);
    }

    public ApiResult<QueryMessageListResp> queryMessageList(String scene){
        QueryMessageListRequest request = new QueryMessageListRequest();
        // scene selects which notices are pulled, and the result is typed as QueryMessageListResp.
        request.scene = scene;
        return UniversalApi.post(CommonRequest.create(request, "/personal/notice/pull"))
                .result(QueryMessageListResp.class);
    }

    /**
     * Each native method takes the JSON request string when it has a parameter and returns a
     * HundunResult pairing HundunError with a string payload. naiveSupplyEidSubmit is the one
     * exception, returning HundunVoid.
     */
    private static native HundunResult<HundunError, String> naivePassportInit();
    private static native HundunResult<HundunError, String> naivePassportInvitationCode(String req);
    private static native HundunResult<HundunError, String> naivePassportInfoSave(String req);
    private static native HundunResult<HundunError, String> naivePassportInfoSubmit(String req);
    private static native HundunResult<HundunError, String> naivePassportAddressInfoSubmit(String req);
    private static native HundunResult<HundunError, String> naiveKycInit();
    private static native HundunResult<HundunError, String> naiveEidInvitationCodeRequest(String req);
    private static native HundunResult<HundunError, String> naiveSaveEid(String request);
    private static native HundunResult<HundunError, String> naiveUploadFile(String request);
    private static native HundunResult<HundunError, String> naiveIcaAuthenticate(String request);
    private static native HundunResult<HundunError, String> naiveReplenishEId(String request);
    private static native HundunResult<HundunError, String> naiveRenewEId(String request);
    private static native HundunResult<HundunError, String> naiveSubmitEid(String request);
    private static native HundunResult<HundunError, String> naiveExpireSubmit(String request);
    private static native HundunResult<HundunError, String> naiveQueryVerifyStatus();
    private static native HundunResult<HundunError, String> naiveIdentityContract(String request);
    private static native HundunResult<HundunError, String> naiveSmsVerify(String request);
    private static native HundunResult<HundunError, String> naiveAuthLive(String request);
    private static native HundunResult<HundunError, String> naiveSubmitAgent(String request);
    private static native HundunResult<HundunError, String> naiveKycStatus(String request);
    private static native HundunResult<HundunError, String> naiveKycStatusCashNow(String request);
    private static native HundunResult<HundunError, String> naiveVerifyIdn(String request);
    private static native HundunResult<HundunError, String> naiveVerifyIdnDirect(String request);
    private static native HundunResult<HundunError, String> naiveNationalityName();
    private static native HundunResult<HundunError, String> naiveKycPageRouter();
    private static native HundunResult<HundunError, String> naiveKycQueryPaymentCardList();
    private static native HundunResult<HundunError, String> naiveKycFlag();
    private static native HundunResult<HundunError, String> naiveKycQueryUserLimit();
    private static native HundunResult<HundunError, String> naiveQueryInvitationCode();
    private static native HundunResult<HundunError, String> naiveV3InvitationCode(String req);
    private static native HundunResult<HundunError, String> naiveKycShowInvitationCode();
    private static native HundunResult<HundunError, String> naiveQueryReferrerCode();
    private static native HundunResult<HundunError, String> naiveQueryInvitationRecord(String request);
    private static native HundunResult<HundunError, String> naiveSupplyEidInit(String request);
    private static native HundunResult<HundunError, String> naiveSupplyEidUpload(String request);
    private static native HundunResult<HundunError, HundunVoid> naiveSupplyEidSubmit(String request);
    private static native HundunResult<HundunError, String> naiveReferralRetry(String request);
    private static native HundunResult<HundunError, String> naiveStartReferrerKyc(String request);
    private static native HundunResult<HundunError, String> naiveFillUpInit();
    /**
     * Unlike its neighbours, this native receives output from Request.create, not
     * GsonUtils.toJson.
     */
    private static native HundunResult<HundunError, String> naiveSendSms(String request);
    private static native HundunResult<HundunError, String> naiveReverseGeocode(String request);
    private static native HundunResult<HundunError, String> naiveRefreshEid(String req);
    private static native HundunResult<HundunError, String> naiveLiveDetectConfig(String req);

    static {
        // Runs at class initialization, before inst can be used, so the natives resolve on first
        // call. LoginApi loads the same library name, and the JVM ignores a repeat load from the
        // same class loader.
        System.loadLibrary("hundun_android");
    }
}
