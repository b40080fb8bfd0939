/*
 * Declares the server calls used to change the account's mobile number, each returning a
 * ModelError or a response value. The signatures chain values between steps. mobileChangeInit
 * takes a Token. mobileSendOTP takes that token, an old Ticket and the new Mobile, and yields a
 * new Ticket. mobileChange then submits the token, that ticket and the received Code.
 */
package com.evdatro.android.profile.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.repo.impl.dto.DifferentCheckRsp;
import com.evdatro.android.profile.domain.repo.impl.dto.MobileChangeInitRsp;
import com.evdatro.android.profile.domain.repo.impl.dto.MobileChangeResp;
import com.evdatro.android.profile.domain.value.Code;
import com.evdatro.android.profile.domain.value.Mobile;
import com.evdatro.android.profile.domain.value.Ticket;
import com.evdatro.android.profile.domain.value.Token;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface MobileRepo {

    /**
     * Needs only the credential; every later step in this interface also requires a Token.
     */
    public Result<ModelError, DifferentCheckRsp> differentCheck(UserCredential credential );
    public Result<ModelError, MobileChangeInitRsp> mobileChangeInit(UserCredential credential, Token token);
    /**
     * The returned Ticket is the one mobileChange expects, paired with the Code the user receives.
     */
    public Result<ModelError, Ticket> mobileSendOTP(UserCredential credential, Token token, Ticket oldTicket, Mobile newMobile);
    public Result<ModelError, MobileChangeResp> mobileChange(UserCredential credential, Token token, Ticket ticket, Code code);
}
