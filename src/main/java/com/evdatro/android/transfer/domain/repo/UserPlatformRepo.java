/*
 * Remote port that asks which platform a user, found by mobile and identity, is registered on; the
 * caller's credential is passed as userId.
 */
package com.evdatro.android.transfer.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.repo.dto.UserPlatformResp;
import com.evdatro.android.unbreakable.Result;

public interface UserPlatformRepo {

    Result<ModelError, UserPlatformResp> queryRegisteredPlatform(UserCredential userId, String mobile, String identity);
}
