/*
 * Declares the UAE Pass sign-in operations: checking registration, registering, logging in, a
 * login check with an ExchangeUserReq, confirming an IdentifyTicket, and logging in by mobile
 * number with a referral code and a CGSSalt. All but the registration check yield a LoginRsp, and
 * every failure is a ModelError.
 */
package com.evdatro.android.login.domain.repo;

import com.evdatro.android.hundun.dto.identify.IdentifyTicket;
import com.evdatro.android.login.domain.repo.impl.dto.ExchangeUserReq;
import com.evdatro.android.login.domain.repo.impl.dto.LoginRsp;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdLoginRequest;
import com.evdatro.android.login.domain.repo.impl.dto.UaePassRegisterRsp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.unbreakable.Result;

public interface UaePassRepo {

    Result<ModelError, UaePassRegisterRsp> uaePassCheckRegister(ThirdLoginRequest req);

    Result<ModelError, LoginRsp> identifyConfirm(IdentifyTicket req);

    Result<ModelError, LoginRsp> uaePassRegister(ThirdLoginRequest req);

    Result<ModelError, LoginRsp> uaePassLogin(ThirdLoginRequest req);

    Result<ModelError, LoginRsp> uaePassLoginCheck(ExchangeUserReq req);

    Result<ModelError, LoginRsp> uaePassLoginByNewPaybyMobile(String mobileNumber, String referralCode, CGSSalt cgsSalt);

}
