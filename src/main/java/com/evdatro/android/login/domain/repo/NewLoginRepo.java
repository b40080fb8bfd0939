/*
 * Declares a two-step login. login sends a salted request and yields IdentifyOptions, and
 * loginCheck sends a follow-up request and yields a LoginResponse; each fails with a ModelError.
 */
package com.evdatro.android.login.domain.repo;

import com.evdatro.android.login.domain.repo.impl.dto.IdentifyOptions;
import com.evdatro.android.login.domain.repo.impl.dto.NewLoginCheckReq;
import com.evdatro.android.login.domain.repo.impl.dto.NewLoginReq;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.acc.value.LoginResponse;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.unbreakable.Result;

public interface NewLoginRepo {

  Result<ModelError, IdentifyOptions> login(NewLoginReq req, CGSSaltKey key);

  Result<ModelError, LoginResponse> loginCheck(NewLoginCheckReq req);

}
