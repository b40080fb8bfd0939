/*
 * Declares the remote calls on the user's withdrawal bank accounts: listing, adding, updating,
 * renaming and deleting them. Each call takes the user's credential and returns a Result holding
 * either the response or a ModelError.
 */
package com.evdatro.android.withdraw.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.request.AddBankAccountReq;
import com.evdatro.android.withdraw.domain.repo.request.UpdateAddressReq;
import com.evdatro.android.withdraw.domain.repo.resp.BankAccountResp;
import com.evdatro.android.withdraw.domain.repo.resp.DeleteAccountAdvanceResp;
import com.evdatro.android.withdraw.domain.repo.resp.DeleteBankAccountResp;
import com.evdatro.android.withdraw.domain.value.AccountId;
import com.evdatro.android.withdraw.domain.value.BankAccountData;
import com.evdatro.android.withdraw.domain.value.DeleteToken;
import com.evdatro.android.withdraw.domain.value.Nickname;
import java.util.List;

public interface BankAccountRemoteRepo {

    Result<ModelError, List<BankAccountData>> queryBankCardList(UserCredential token);

    Result<ModelError, DeleteBankAccountResp> removeHistoryBankAccount(UserCredential token, AccountId accountId);

    /**
     * Unlike removeHistoryBankAccount, this deletion also needs a DeleteToken and an
     * IdentifyTicket besides the credential.
     */
    Result<ModelError, DeleteAccountAdvanceResp> deleteAccountAdvance(UserCredential token, DeleteToken deleteToken, IdentifyTicket identifyTicket);

    Result<ModelError, BankAccountResp> setBankAccountNickname(UserCredential token, AccountId accountId, Nickname newName);

    Result<ModelError, BankAccountResp> addBankAccount(UserCredential token, AddBankAccountReq reqBody);

    Result<ModelError, BankAccountResp> updateBankAccount(UserCredential token, UpdateAddressReq reqBody);
}
