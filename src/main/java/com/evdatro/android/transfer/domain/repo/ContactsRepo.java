/*
 * Remote port that sets the nickname of a contact found by mobile and platform id, using the
 * caller's credential passed as userId; success carries Nothing.
 */
package com.evdatro.android.transfer.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface ContactsRepo {

    Result<ModelError, Nothing> updateNickName(UserCredential userId, String mobile, String platformId, String nickName);
}
