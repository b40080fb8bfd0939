/*
 * Declares the lookup of the platforms registered for a mobile number and identity, returning
 * either a ModelError or the response.
 */
package com.evdatro.android.session.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.repo.impl.dto.UserPlatformResp;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface UserPlatformRepo {

    Result<ModelError, UserPlatformResp> queryRegisteredPlatform(UserCredential credential,String mobile, String identity);
}
