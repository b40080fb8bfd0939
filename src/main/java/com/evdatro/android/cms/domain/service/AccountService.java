/*
 * Chains logging, session lookup and repository calls for account checks and for starting a mobile
 * change, each step a flatMap so the first failure stops the rest. accountCheckLocal decides Pass
 * or Reject from the stored record only. accountCheckRemote fetches a fresh record from the server
 * and saves it locally with a timestamp, which is the record that later local checks read.
 * mobileChangeInit forwards a token together with the current credential.
 */
package com.evdatro.android.cms.domain.service;

import com.evdatro.android.cms.domain.value.account.AccountCheckResp;
import com.evdatro.android.cms.domain.value.account.AccountCheckStatus;
import com.evdatro.android.cms.domain.value.account.LocalCheckResult;
import com.evdatro.android.cms.domain.value.account.MobileChangeInitResp;
import com.evdatro.android.cms.domain.value.account.Token;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

interface AccountService extends SupportServiceComponent {

    default Result<ModelError, LocalCheckResult> accountCheckLocal() {
        return logService().logM_("feature begin:accountCheckLocal").flatMap(nothing -> {
            return logService().logM_("1.check login status").flatMap(__ -> {
                // This fails early when Session has no current credential; the local record is
                // read only after that.
                return Session.currentUserCredential().flatMap(userCredential -> {
                    return logService().logM_("2.load local account Check record").flatMap(___ -> {
                        return accountCheckLocalRepo().loadAccountCheckResp().flatMap(option -> {
                            // With no stored record the result is Reject, and accountCheckService
                            // is not consulted.
                            if (option.isNone()) {
                                return logService().logM("2.1 none local account check record,Reject", LocalCheckResult.Reject);
                            } else {
                                return logService().logM_("2.2 found local account check record,check available").flatMap(___NEXT -> {
                                    return accountCheckService().checkAccountRecord(option.unsafeGet()).flatMap(accountCheckStatus -> {
                                        // Only the Expired status rejects; any other status from
                                        // checkAccountRecord gives Pass.
                                        if (AccountCheckStatus.Expired.equals(accountCheckStatus)) {
                                            return logService().logM("2.2.1 account check record expired ,Reject", LocalCheckResult.Reject);
                                        } else {
                                            return logService().logM("2.2.2 account check record valid ,Pass", LocalCheckResult.Pass);
                                        }
                                    });
                                });
                            }
                        });
                    });
                });
            });
        });
    }

    default Result<ModelError, AccountCheckResp> accountCheckRemote() {
        return logService().logM_("1. start accountCheckRemote...").flatMap(nothing -> {
            return Session.currentUserCredential().flatMap(userCredential -> {
                // If the remote call fails, saving is skipped and the record stored earlier stays
                // in place.
                return accountCheckRemoteRepo().accountCheckRemote(userCredential).flatMap(accountCheckResp -> {
                    return logService().logM("1.1 finish accountCheckRemote.", accountCheckResp);
                }).flatMap(accountCheckResp -> {
                    return logService().logM_("2.save saveAccountCheckResp to local.").flatMap(___ -> {
                        // The value returned is the saved response, which now carries the
                        // checkRecordTime set during the save.
                        return accountCheckLocalRepo().saveAccountCheckResp(accountCheckResp);
                    });
                });
            });
        });
    }

    default Result<ModelError, MobileChangeInitResp> mobileChangeInit(Token token) {
        return logService().logM_("start mobileChangeInit...").flatMap(nothing -> {
            return Session.currentUserCredential().flatMap(userCredential -> {
                // The response is logged only after the repository call succeeds, and it is
                // attached to the log entry.
                return mobileRepo().mobileChangeInit(userCredential, token);
            }).flatMap(mobileChangeInitResp -> logService().logM("finish mobileChangeInit", mobileChangeInitResp));
        });
    }

}
