/*
 * Each default method first fetches the current user credential from Session. On success it passes
 * that credential to a repository obtained through ServiceComponentSupport. IBAN checks, transfer
 * initialisation and fee calculation go to iBankCheckRemoteRepo, and transfer submission goes to
 * transferRemoteRepo. If the credential lookup fails, flatMap short-circuits, so no repository is
 * called and the credential error is returned as is.
 */
package com.evdatro.android.withdraw.domain.service.bankinfo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.request.TransferSubmitRequest;
import com.evdatro.android.withdraw.domain.repo.resp.CalculateFeeResp;
import com.evdatro.android.withdraw.domain.service.ServiceComponentSupport;
import com.evdatro.android.withdraw.domain.value.AccountHolderName;
import com.evdatro.android.withdraw.domain.value.BankInfoBean;
import com.evdatro.android.withdraw.domain.value.IBAN;
import com.evdatro.android.withdraw.domain.value.Money;
import com.evdatro.android.withdraw.domain.value.TransferInitData;
import com.evdatro.android.withdraw.domain.value.TransferSubmitData;

public interface BankCardInfoService extends ServiceComponentSupport {
    default Result<ModelError, BankInfoBean> startIBankCheck(AccountHolderName holderName, IBAN iban) {
        return Session.currentUserCredential()
                .flatMap(userCredential -> iBankCheckRemoteRepo().check(userCredential, holderName, iban));
    }

    default Result<ModelError, TransferSubmitData> transfer(TransferSubmitRequest transferSubmitRequest) {
        return Session.currentUserCredential().flatMap(userCredential -> transferRemoteRepo().transfer(userCredential, transferSubmitRequest));
    }

    default Result<ModelError, TransferInitData> transferInit(String bankName) {
        return Session.currentUserCredential().flatMap(userCredential -> iBankCheckRemoteRepo().transferInit(userCredential, bankName));
    }

    /**
     * The fee comes entirely from the remote repository, based on orderAmount; nothing is computed
     * locally.
     */
    default Result<ModelError, CalculateFeeResp> calculateFee(Money orderAmount) {
        return Session.currentUserCredential()
                .flatMap(userCredential -> iBankCheckRemoteRepo().calculateFee(userCredential, orderAmount));
    }
}
