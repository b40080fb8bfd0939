/*
 * Phone check calls for the credential's user. queryUserMobile reads the mobile as a MobileResp,
 * smsSend answers with an SmsTicketResp, and smsVerify answers with an SmsVerifyResp. Each returns
 * a Result holding a ModelError or that response.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.kyc.domain.entity.req.SmsSendReq;
import com.evdatro.android.kyc.domain.entity.req.SmsVerifyReq;
import com.evdatro.android.kyc.domain.entity.resp.SmsVerifyResp;
import com.evdatro.android.kyc.domain.value.MobileResp;
import com.evdatro.android.kyc.domain.value.SmsTicketResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface IdentifyPhoneRemoteRepo {

    Result<ModelError, MobileResp> queryUserMobile(UserCredential userCredential);

    Result<ModelError, SmsTicketResp> smsSend(UserCredential userCredential, SmsSendReq request);

    Result<ModelError, SmsVerifyResp> smsVerify(UserCredential userCredential, SmsVerifyReq request);
}
