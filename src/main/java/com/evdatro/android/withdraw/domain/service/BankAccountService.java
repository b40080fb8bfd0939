/*
 * Bank account operations for the signed-in user. Each one first obtains the current user
 * credential from Session and, only if that succeeds, calls the bank account repository, so a
 * credential error is returned as is without any repository call. Adding and updating also fetch a
 * salt with that credential first and RSA-encrypt sensitive fields of the caller's request object
 * in place before sending it. Repositories come from the accessors the implementing class
 * provides, such as ApplicationService.
 */
package com.evdatro.android.withdraw.domain.service;

import android.text.TextUtils;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.security.Base64String;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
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

/**
 * bank accounts management
 *
 */
public interface BankAccountService extends ServiceComponentSupport {
    default Result<ModelError, List<BankAccountData>> queryBankCardList() {
        // flatMap runs the repository call only on a successful credential; the same short-circuit
        // applies to every method here.
        return Session.currentUserCredential().flatMap(cre -> bankAccountRemoteRepo().queryBankCardList(cre));
    }

    default Result<ModelError, DeleteBankAccountResp> removeHistoryBankCard(AccountId cardId) {
        return Session.currentUserCredential().flatMap(cre -> bankAccountRemoteRepo().removeHistoryBankAccount(cre, cardId));
    }

    default Result<ModelError, DeleteAccountAdvanceResp> deleteBankAccountAdvance(DeleteToken deleteToken, IdentifyTicket identifyTicket) {
        return Session.currentUserCredential().flatMap(cre -> bankAccountRemoteRepo().deleteAccountAdvance(cre, deleteToken, identifyTicket));
    }

    default Result<ModelError, BankAccountResp> setBankAccountNickname(AccountId accountId, Nickname nickname) {
        return Session.currentUserCredential().flatMap(cre -> bankAccountRemoteRepo().setBankAccountNickname(cre, accountId, nickname));
    }

    /**
     * Three steps in order: credential, then salt, then encrypt and send; a failed credential or
     * salt lookup stops the chain before anything is encrypted.
     */
    default Result<ModelError, BankAccountResp> addBankAccount(AddBankAccountReq req) {
        return Session.currentUserCredential()
                .flatMap(cre -> saltRemoteRepo().getSalt(cre)
                        .flatMap(salt -> {
                            // Key choice: when the current server environment is unknown it counts
                            // as PRODUCT, so only a known non-production environment uses the TEST
                            // key. The salt from the server is combined in for this encryption.
                            Base64String encryptIBAN = PayBySecurity.rsaEncrypt(SourceString.with(req.iban),
                                    Env.findCurrentServerEnv().getOrElse(() -> ServerEnv.PRODUCT) == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST,
                                    CGSSalt.with(salt.salt)).unsafeGet();
                            // The caller's request is changed: afterwards req.iban holds the
                            // encrypted Base64 text, so passing the same req again would encrypt
                            // that text a second time.
                            req.iban = encryptIBAN.value;
                            // A null or empty apartmentNo is left unchanged; a non-empty one is
                            // encrypted with the same key choice and salt as the IBAN.
                            req.apartmentNo = TextUtils.isEmpty(req.apartmentNo) ? req.apartmentNo : PayBySecurity.rsaEncrypt(SourceString.with(req.apartmentNo),
                                    Env.findCurrentServerEnv().getOrElse(() -> ServerEnv.PRODUCT) == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST,
                                    CGSSalt.with(salt.salt)).unsafeGet().value;
                            // The repository receives the request with its encrypted fields; the
                            // plain IBAN is no longer in req.
                            return bankAccountRemoteRepo().addBankAccount(cre, req);
                        }));
    }

    /**
     * Same credential, salt and encrypt flow as addBankAccount, but only apartmentNo is encrypted;
     * address, city, country and street name go as given.
     */
    default Result<ModelError, BankAccountResp> updateBankAccount(UpdateAddressReq req) {
        return Session.currentUserCredential()
                .flatMap(cre -> saltRemoteRepo().getSalt(cre)
                        .flatMap(salt -> {
                            req.apartmentNo = TextUtils.isEmpty(req.apartmentNo) ? req.apartmentNo : PayBySecurity.rsaEncrypt(SourceString.with(req.apartmentNo),
                                    Env.findCurrentServerEnv().getOrElse(() -> ServerEnv.PRODUCT) == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST,
                                    CGSSalt.with(salt.salt)).unsafeGet().value;
                            // As with adding, req itself now holds the encrypted apartmentNo.
                            return bankAccountRemoteRepo().updateBankAccount(cre, req);
                        })
                );
    }
}
