/*
 * Contract for fetching the Account tied to a user credential, giving either the Account or a
 * ModelError.
 */
package com.evdatro.android.mobtopup.domain.repo;

import com.evdatro.android.mobtopup.domain.value.Account;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface AccountMobileQueryRepo {

    Result<ModelError, Account> queryOrderDetail(UserCredential credential);
}
