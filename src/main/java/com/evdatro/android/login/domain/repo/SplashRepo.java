/*
 * Declares three lookups: checking a user from a CheckUserRequest, querying the password state for
 * a credential, and querying the user profile with a credential and request. Each returns its
 * response or a ModelError.
 */
package com.evdatro.android.login.domain.repo;

import com.evdatro.android.login.domain.repo.impl.dto.PwdState;
import com.evdatro.android.login.domain.value.CheckUserRequest;
import com.evdatro.android.login.domain.value.UserProfileQueryRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.acc.value.CheckUserRepos;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface SplashRepo {

    Result<ModelError, CheckUserRepos> checkUser(CheckUserRequest request);

    Result<ModelError, PwdState> queryPwdSet(UserCredential userCredential);

  Result<ModelError, UserProfileQueryResponse> userProfileQuery(UserCredential credential,
      UserProfileQueryRequest request);
}
