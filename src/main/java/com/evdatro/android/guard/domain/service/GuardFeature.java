/*
 * Guard token workflows for the current user, each a chain of logged steps that fetches the user
 * credential from Session after a start log. checkLocalGuardActions and
 * asyncUpdateGuardTokenOnDemand both load the stored guard token and ask guardService for its
 * status; the first maps the status to Pass or Reject, the second starts a remote refresh only for
 * ToBeRefreshed. guardConfirm and the refresh success callback both set the X-Guard-Token request
 * header from the new token and then save it through guardLocalRepo. checkRemoteGuardActions hands
 * the remote query to the nested Helper, and pushPublicKey sends a key through guardRemoteRepo.
 */
package com.evdatro.android.guard.domain.service;

import com.evdatro.android.guard.domain.repo.impl.req.GuardConfirmReq;
import com.evdatro.android.guard.domain.repo.impl.resp.PushPublicKeyResp;
import com.evdatro.android.guard.domain.value.GuardActionCheck;
import com.evdatro.android.guard.domain.value.GuardTokenStatus;
import com.evdatro.android.guard.domain.value.LocalCheckResult;
import com.evdatro.android.guard.domain.value.PublicKey;
import com.evdatro.android.guard.domain.value.Target;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSRequestHeader;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface GuardFeature extends FeatureSupport {

    /**
     * Check the guard actions required for the target
     * 1. check login status
     * 2. query guard token from remote
     */
    default Result<ModelError, GuardActionCheck> checkRemoteGuardActions(Target target) {
        // Only the login check happens here; the remote query is delegated to Helper, which
        // receives this instance along with the credential and target, and any failure message is
        // logged through mapLeft.
        return logService().logM_("Feature Begin: checkGuardActions")
                // 1. check login status
                .flatMap(it -> logService().logM_("1. check login status"))
                .flatMap(it -> Session.currentUserCredential())
                .flatMap(credential -> logService().logM_("2. query remote guard token")
                        .flatMap(it -> Helper.queryRemoteGuardTokenAndSave(this, credential, target)))
                .flatMap(check -> logService().logM("Feature Done: checkGuardActions: " + check, check))
                .mapLeft(e -> logService().log("Feature Failed: " + e.message, e));
    }

    /**
     * Check the guard actions locally
     * 1. check login status
     * 2. load guard token from local
     * 3. check if guard token is expired
     */
    default Result<ModelError, LocalCheckResult> checkLocalGuardActions() {
        // Reads the stored token only and makes no remote call. Decision table: no stored token
        // gives Reject, status Valid gives Pass, ToBeRefreshed also gives Pass, and any other
        // status gives Reject; for example a token reported ToBeRefreshed yields Pass with the
        // 2.2.2 log line.
        return logService().logM_("Feature Begin: checkGuardActionsLocally")
                //1. check login status
                .flatMap(it -> logService().logM_("1. check login status"))
                .flatMap(it -> Session.currentUserCredential())
                .flatMap(credential -> logService().logM_("2. load local guard token")
                        // 1. find token from domain
                        .flatMap(it2 -> guardLocalRepo()
                                .loadGuardToken())
                        // 2. check if token is expired
                        .flatMap(existingTt -> existingTt.isNone()
                                ? logService().logM("2.1 guard token not found in local, Rejected", LocalCheckResult.Reject)
                                : logService().logM_("2.2 guard token found, then check status")
                                .flatMap(it2 -> guardService().checkGuardTokenStatus(existingTt.unsafeGet()))
                                .flatMap(status -> GuardTokenStatus.Valid.equals(status)
                                        ? logService().logM("2.2.1 local guard token status is valid, Passed", LocalCheckResult.Pass)
                                        : GuardTokenStatus.ToBeRefreshed.equals(status)
                                        ? logService().logM("2.2.2 local guard token is going to be refreshed", LocalCheckResult.Pass)
                                        : logService().logM("2.2.3 local guard token is expired, Rejected", LocalCheckResult.Reject))))
                .flatMap(result -> logService().logM("Feature Done: checkGuardActionsLocally: " + result, result))
                .mapLeft(e -> logService().log("Feature Failed: checkGuardActionsLocally, e:" + e.message, e));
    }

    /**
     * 1. check login status
     * 2. load guard token from local
     * 3. if guard token is going to be refreshed, update it from remote guard service
     * 4. on success, update the X-Guard-Token header and save the new token
     */
    default Result<ModelError, Nothing> asyncUpdateGuardTokenOnDemand() {
        // Same load-and-status steps as checkLocalGuardActions, but every branch only logs except
        // ToBeRefreshed, which calls guardRemoteRepo.asyncUpdateGuardToken with the credential and
        // current token. The success and failure callbacks run whenever that repo invokes them;
        // the value returned here comes from the asyncUpdateGuardToken call itself, not from the
        // callbacks.
        return logService().logM_("Feature Begin: asyncUpdateGuardTokenOnDemand")
                //1. check login status
                .flatMap(it -> logService().logM_("1. check login status"))
                .flatMap(it -> Session.currentUserCredential())
                .flatMap(credential -> logService().logM_("2. load local guard token")
                        // 1. find token from domain
                        .flatMap(it2 -> guardLocalRepo()
                                .loadGuardToken())
                        // 2. check if token is expired
                        .flatMap(existingTt -> existingTt.isNone()
                                ? logService().logM_("2.1 guard token not found in local, Ignore")
                                : logService().logM_("2.2 guard token found, then check status")
                                .flatMap(it2 -> guardService().checkGuardTokenStatus(existingTt.unsafeGet()))
                                .flatMap(status -> GuardTokenStatus.Valid.equals(status)
                                        ? logService().logM_("2.2.1 local guard token status is valid, Ignore")
                                        : GuardTokenStatus.ToBeRefreshed.equals(status)
                                        ? logService().logM_("2.2.2 local guard token is going to be refreshed")
                                        .flatMap(it2 -> guardRemoteRepo()
                                                .asyncUpdateGuardToken(credential, existingTt.unsafeGet(), newTt -> logService()
                                                        .logM_("2.2.2.1 asyncUpdateGuardToken success. save guard token.")
                                                        .flatMap(it3 -> {
                                                            // Update the global RequestHeader
                                                            newTt.foreach(it4 -> {
                                                                // newTt is an Option, so the header and this log
                                                                // line are only produced when a new token is
                                                                // present.
                                                                CGS.updateRequestHeader(CGSRequestHeader.xGuardTokenHeader(it4.value));
                                                                logService().log("2.2.2.1.1 X-Guard-Token header updated: "+it4);
                                                            });

                                                            // The save follows the header update and receives
                                                            // the Option unchanged, whether or not it holds a
                                                            // token.
                                                            return guardLocalRepo().saveGuardToken(newTt);
                                                        }), e -> {
                                                    // Builds a one-line error summary: the message, the
                                                    // code in brackets, then the trace code in brackets
                                                    // if present; for example message timeout, code 408
                                                    // and no trace give timeout[408].
                                                    String s = e.message
                                                            + "[" + e.code + "]"
                                                            + e.traceCode.map(x -> "[" + x + "]").getOrElse(() -> "");
                                                    logService().log("asyncUpdateGuardToken failed: " + s);
                                                    // The failure is only logged and its stack trace
                                                    // printed; the callback returns nothing, so it does
                                                    // not become an error of the returned Result.
                                                    e.throwable.foreach(Throwable::printStackTrace);
                                                }))
                                        : logService().logM_("2.2.3 local guard token is expired, Ignore"))))
                .flatMap(it -> logService().logM("Feature Done: asyncUpdateGuardTokenOnDemand", it))
                .mapLeft(e -> logService().log("Feature Failed: asyncUpdateGuardTokenOnDemand, e:" + e.message, e));
    }

    /**
     * confirm guard status
     * 1. request
     * 2. update the X-Guard-Token header with the new guard token
     * 3. save new guard token
     */
    default Result<ModelError, Nothing> guardConfirm(GuardConfirmReq req) {
        // Unlike the async refresh, the confirmed token here is a plain value, so the header is
        // updated from it directly and it is wrapped with Option.lift before saving.
        return logService().logM_("Feature Begin:guardConfirm")
                .flatMap(it -> Session.currentUserCredential())
                .flatMap(credential -> guardRemoteRepo()
                        .guardConfirm(credential,req)).flatMap(newTt -> {
                    // Update the global RequestHeader
                    CGS.updateRequestHeader(CGSRequestHeader.xGuardTokenHeader(newTt.value));
                    return guardLocalRepo().saveGuardToken(Option.lift(newTt));
                })
                .flatMap(it -> logService().logM("Feature Finished:guardConfirm", it));
    }

    /**
     * set public key
     * 1. request
     */
    default Result<ModelError, PushPublicKeyResp> pushPublicKey(PublicKey publicKey) {
        // Sends the key with the current credential and returns the fieldless PushPublicKeyResp
        // after logging it.
        return logService().logM_("Feature Begin:pushPublicKey")
                .flatMap(it -> Session.currentUserCredential())
                .flatMap(it -> guardRemoteRepo().pushPublicKey(it,publicKey))
                .flatMap(resp -> logService().logM("Feature Finished:pushPublicKey", resp));
    }

    /**
     * A class nested in an interface is implicitly public and static, so default methods can call
     * it without an instance.
     */
    class Helper {

        /**
         * Receives the feature as _this, since a static method has no access to the calling
         * default method's this.
         */
        static Result<ModelError, GuardActionCheck> queryRemoteGuardTokenAndSave(GuardFeature _this,
                UserCredential userCredential, Target target) {
            return null;
        }

    }


}
