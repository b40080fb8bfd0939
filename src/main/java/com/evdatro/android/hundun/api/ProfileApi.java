/*
 * Wraps native email-profile calls and an app update check behind one shared instance, serialising
 * inputs with GsonUtils or Request.create and decoding string replies into response DTOs.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.profile.ConfirmChangeRequest;
import com.evdatro.android.hundun.dto.profile.EmailBindRequest;
import com.evdatro.android.hundun.dto.profile.EmailBindResp;
import com.evdatro.android.hundun.dto.profile.QueryEmailResp;
import com.evdatro.android.hundun.dto.profile.SendByEmailRequest;
import com.evdatro.android.hundun.dto.profile.SendByEmailResp;
import com.evdatro.android.hundun.dto.profile.SubmitChangeResp;
import com.evdatro.android.hundun.dto.update.CheckVersionRequest;
import com.evdatro.android.hundun.dto.update.UpdateInfoBean;
import com.evdatro.android.hundun.utils.GsonUtils;

public class ProfileApi {

    static {
        System.loadLibrary("hundun_android");
    }

    private ProfileApi() {
    }

    /**
     * Query user email
     */
    public ApiResult<QueryEmailResp> queryEmail() {
        return naiveQueryEmail().createObj(QueryEmailResp.class);
    }

    /**
     * Send email
     */
    public ApiResult<SendByEmailResp> sendByEmail(SendByEmailRequest request) {
        // Each email request DTO is passed as JSON from GsonUtils.toJson, and the reply is decoded
        // into its DTO type with createObj.
        return naiveSendByEmail(GsonUtils.toJson(request)).createObj(SendByEmailResp.class);
    }

    /**
     * Bind new email
     */
    public ApiResult<EmailBindResp> emailBind(EmailBindRequest request) {
        return naiveEmailBind(GsonUtils.toJson(request)).createObj(EmailBindResp.class);
    }

    /**
     * Submit email change request
     */
    @Deprecated
    public ApiResult<String> submitChange() {
        // Returns the raw string payload of naiveSubmitChange; submitChangeEmail calls the same
        // native function but decodes the reply into SubmitChangeResp.
        return naiveSubmitChange().create();
    }

    public ApiResult<SubmitChangeResp> submitChangeEmail() {
        return naiveSubmitChange().createObj(SubmitChangeResp.class);
    }

    /**
     * Confirm email change
     */
    public ApiResult<EmailBindResp> confirmChange(ConfirmChangeRequest request) {
        // Decodes into EmailBindResp, the same reply type as emailBind.
        return naiveConfirmChange(GsonUtils.toJson(request)).createObj(EmailBindResp.class);
    }

    public ApiResult<UpdateInfoBean> appUpgrade(CheckVersionRequest data) {
        // Unlike the other methods here, it encodes with Request.create and decodes with result()
        // instead of GsonUtils.toJson and createObj.
        return naiveAppUpgrade(Request.create(data)).result(UpdateInfoBean.class);
    }

    private static native HundunResult<HundunError, String> naiveQueryEmail();

    private static native HundunResult<HundunError, String> naiveSendByEmail(String data);

    private static native HundunResult<HundunError, String> naiveEmailBind(String data);

    private static native HundunResult<HundunError, String> naiveSubmitChange();

    private static native HundunResult<HundunError, String> naiveConfirmChange(String data);

    private static native HundunResult<HundunError, String> naiveAppUpgrade(String data);

    /**
     * Declared after the static block, so the library is loaded before the instance exists.
     */
    public static final ProfileApi inst = new ProfileApi();
}
