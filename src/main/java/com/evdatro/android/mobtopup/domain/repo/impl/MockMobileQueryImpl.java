/*
 * Returns an Account built from a fixed phone string, ignoring the credential and making no
 * network call, and wraps it with Result.lift.
 */
package com.evdatro.android.mobtopup.domain.repo.impl;

import com.evdatro.android.mobtopup.domain.repo.AccountMobileQueryRepo;
import com.evdatro.android.mobtopup.domain.value.Account;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class MockMobileQueryImpl implements AccountMobileQueryRepo {
    @Override
    public Result<ModelError, Account> queryOrderDetail(UserCredential credential) {
        Account account = new Account("+971-500000000");
        return Result.lift(account);
    }
}
