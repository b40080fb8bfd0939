/*
 * Transfer-to-bank operations for the signed-in user, each first getting the current credential
 * from Session and calling a repository only when that succeeds. Checking an account, initialising
 * a transfer and calculating a fee all go through iBankCheckRemoteRepo, while only the submit call
 * uses transferRemoteRepo.
 */
package com.evdatro.android.withdraw.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.resp.CalculateFeeResp;
import com.evdatro.android.withdraw.domain.value.AccountHolderName;
import com.evdatro.android.withdraw.domain.value.AccountId;
import com.evdatro.android.withdraw.domain.value.BankInfoBean;
import com.evdatro.android.withdraw.domain.value.IBAN;
import com.evdatro.android.withdraw.domain.value.Money;
import com.evdatro.android.withdraw.domain.value.TransferInitData;
import com.evdatro.android.withdraw.domain.value.TransferSubmitData;

/**
 * transfer to bank card service
 *
 */
public interface Transfer2BankAccountService extends ServiceComponentSupport {

    /**
     * Sends the holder name and IBAN as given for checking and returns the bank information the
     * repository reports.
     */
    default Result<ModelError, BankInfoBean> startIBankCheck(AccountHolderName accountHolderName, IBAN bankAccount) {
        return Session.currentUserCredential().flatMap(cre -> iBankCheckRemoteRepo().check(cre, accountHolderName, bankAccount));
    }

    default Result<ModelError, TransferSubmitData> transfer2BankAccount(AccountId accountId, Money orderAmount, Money receiveAmount) {
        return Session.currentUserCredential().flatMap(cre -> transferRemoteRepo().transfer2BankAccount(cre, accountId, orderAmount, receiveAmount));
    }

    /**
     * Takes a plain currency code string, unlike the value types used elsewhere, and passes it on
     * unchanged.
     */
    default Result<ModelError, TransferInitData> transferInit(String currencyCode) {
        return Session.currentUserCredential().flatMap(cre -> iBankCheckRemoteRepo().transferInit(cre, currencyCode));
    }

    /**
     * Goes to iBankCheckRemoteRepo, not transferRemoteRepo, and returns a quote with order,
     * receive and fee amounts.
     */
    default Result<ModelError, CalculateFeeResp> calculateFee(Money orderAmount) {
        return Session.currentUserCredential().flatMap(cre -> iBankCheckRemoteRepo().calculateFee(cre, orderAmount));
    }
}
