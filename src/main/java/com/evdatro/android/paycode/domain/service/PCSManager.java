/*
 * Default methods that drive the PCS open, sync and close flows, along with pay-method and
 * pay-channel settings, password state, toggle state and trade-result queries. Each method is a
 * chain of Result.flatMap steps over repositories and services reached through
 * ServiceComponentSupport. Each step runs only after the previous one returns a right value, so
 * the first ModelError skips the remaining steps and becomes the method's result. Flows that touch
 * the PCSK or the open status key their local repositories by the current user ID and host app
 * from Helper. Remote calls are authorised with the session's UserCredential. Several reads try a
 * local repository first, fall back to the remote one, and save what it returns locally.
 */
package com.evdatro.android.paycode.domain.service;

import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.hundun.cpc.ToggleReq;
import com.evdatro.android.hundun.cpc.ToggleResult;
import com.evdatro.android.hundun.cpc.ToggleState;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.service.pcmf.ClockServiceManager;
import com.evdatro.android.paycode.domain.value.DeviceID;
import com.evdatro.android.paycode.domain.value.EncryptedPaymentPassword;
import com.evdatro.android.paycode.domain.value.PCSOpenStatus;
import com.evdatro.android.paycode.domain.value.PayChannelList;
import com.evdatro.android.paycode.domain.value.SyncPCSKStatus;
import com.evdatro.android.paycode.domain.value.req.PayCodeResultReq;
import com.evdatro.android.paycode.domain.value.req.PayResultReq;
import com.evdatro.android.paycode.domain.value.resp.PayMethodList;
import com.evdatro.android.paycode.domain.value.resp.PaymentResult;
import com.evdatro.android.paycode.domain.value.resp.PwdState;
import com.evdatro.android.paycode.domain.value.resp.TradeResult;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.unbreakable.Tuple2;

/**
 * Package-private mix-in holding only default methods and the nested Helper. The repository and
 * service accessors come from ServiceComponentSupport, so an implementing class supplies those
 * accessors and inherits these flows.
 */
interface PCSManager extends ServiceComponentSupport {

    /**
     * Resolves the open status in three ways. With no local PCSK the result is NotOpened and no
     * network call is made. With a PCSK that passes verifyPCSK, the locally stored status is
     * returned. If no status is stored, the remote status is fetched, saved locally and returned.
     */
    default Result<ModelError, PCSOpenStatus> queryPCSOpenStatus(DeviceID deviceID, Boolean isOnline) {
        return logService().logM_("Feature Begin: queryPCSOpenStatus ...")
                .flatMap(nothing -> Helper.getCurrentUserIDAndHostApp())
                .flatMap(tuple -> {
                    return logService().logM_("1. load PCSK")
                                          .flatMap(nothing -> pcskLocalRepo().loadPCSK(tuple._1, tuple._2))
                                          .flatMap(pcskOpt -> {
                                              // An absent key yields NotOpened as a right value,
                                              // so callers see "not opened" rather than an error.
                                              if (pcskOpt.isNone()) {
                                                  return logService().logM("1.1 not found PCSK, set to NotOpened", PCSOpenStatus.NotOpened);
                                              }
                                              // A PCSK that fails verification ends the chain with
                                              // that error. Only the success of verifyPCSK matters
                                              // here; the verified key is not used in later steps.
                                              return logService().logM_("1.2 verify PCSK")
                                                             .flatMap(nothing -> pcskLocalRepo().verifyPCSK(pcskOpt.unsafeGet()))
                                                             .flatMap(validPCSK -> logService().logM_("1.3 load PCSK Open Status locally"))
                                                             .flatMap(nothing -> pcsOpenStatusLocalRepo().loadPCSOpenStatus(tuple._1, tuple._2))
                                                             .flatMap(pcsOpenStatusOpt -> {
                                                                 if (pcsOpenStatusOpt.isSome()) {
                                                                     return logService().logM("1.3.1 found local PCS Open Status", pcsOpenStatusOpt.unsafeGet());
                                                                 } else {
                                                                     // The remote query runs only when no status is
                                                                     // cached locally. The value returned is what
                                                                     // savePCSOpenStatus yields, not the remote status
                                                                     // directly.
                                                                     return logService().logM_("1.3.2 not found local PCS Open Status, query from remote")
                                                                                    .flatMap(nothing -> Session.currentUserCredential())
                                                                                    .flatMap(userCredential -> pcsOpenStatusRemoteRepo().queryPCSOpenStatus(userCredential, deviceID))
                                                                                    .flatMap(remotePCSOpenStatus -> logService().logM("1.3.3 save remote PCS Open Status", remotePCSOpenStatus))
                                                                                    .flatMap(remotePCSOpenStatus -> pcsOpenStatusLocalRepo()
                                                                                                                            .savePCSOpenStatus(tuple._1, tuple._2, remotePCSOpenStatus));
                                                                 }
                                                             });
                                          });
                })
                .flatMap(pcsOpenStatus -> logService().logM("Feature Done: queryPCSOpenStatus", pcsOpenStatus))
                .mapLeft(e -> {
                    // Prints the stack trace of any attached throwable, then passes the error
                    // through log. Whatever log returns becomes the left value the caller sees.
                    e.throwable.foreach(Throwable::printStackTrace);
                    return logService().log("Feature Failed: queryPCSOpenStatus, e = " + e, e);
                });
    }

    /**
     * Fire-and-forget variant. If the session has no credential, nothing is dispatched and error
     * is not called. Otherwise the remote repository reports failures through error, and on
     * success the status is saved locally, keyed by user and host app. The save's Result is not
     * inspected and nothing is returned to the caller.
     */
    default void asyncQueryOpenStatus(DeviceID deviceID, Satan<ModelError> error) {
        Result<ModelError, UserCredential> userCredentialRes = Session.currentUserCredential();
        userCredentialRes.rightValue().foreach(user -> {
            pcsOpenStatusRemoteRepo()
                    .asyncQueryOpenStatus(user, deviceID, error, status -> {
                        Helper.getCurrentUserIDAndHostApp()
                                       .flatMap(tuple -> pcsOpenStatusLocalRepo()
                                                                 .savePCSOpenStatus(tuple._1, tuple._2, status)
                                       );
                    });
        });
    }

    /**
     * Creates a new PCSK locally for the current user and host app, encrypts it, and sends it with
     * the encrypted payment password to mark PCS opened remotely. recordPCSKCreateTime runs only
     * after the remote update returns a SyncPCSKStatus, so an earlier failure leaves no create
     * time recorded by this call.
     */
    default Result<ModelError, SyncPCSKStatus> openPCS(DeviceID deviceID, EncryptedPaymentPassword encryptedPaymentPassword) {
        return logService().logM_("start openPCS ...")
                .flatMap(log -> Helper.getCurrentUserIDAndHostApp())
                .flatMap(tuple -> {
                    //get PCSK
                    return Helper.getUserCredential()
                                   .flatMap(userCredential -> pcskLocalRepo().createPCSK(tuple._1, tuple._2)
                                                                      .flatMap(pcsk -> pcskService().encryptedPCSK(pcsk))
                                                                      .map(
                                                                              encryptedPCSK -> Tuple2.with(userCredential, encryptedPCSK)));
                })
                .flatMap(tuple -> {
                    // Here tuple._1 is the UserCredential and tuple._2 the encrypted PCSK, not the
                    // user ID and host app that the earlier tuple held.
                    return pcsOpenStatusRemoteRepo().updatePCSOpenStatusToBeOpened(tuple._1, deviceID, tuple._2, encryptedPaymentPassword);
                })
                .flatMap(pcskSyncStatus -> pcskLocalRepo().recordPCSKCreateTime(pcskSyncStatus))
                .flatMap(pcskSyncStatus -> logService().logM("finish openPCS", pcskSyncStatus));
    }

    /**
     * Follows the same steps as openPCS, but sends the freshly created, encrypted PCSK through
     * uploadPCSK instead of the open-status update, and does not call recordPCSKCreateTime.
     */
    default Result<ModelError, SyncPCSKStatus> syncPCSK(DeviceID deviceID, EncryptedPaymentPassword encryptedPaymentPassword) {
        return logService().logM_("start syncPCSK ...")
                .flatMap(log -> Helper.getCurrentUserIDAndHostApp())
                .flatMap(tuple -> {
                    //get PCSK
                    return pcskLocalRepo().createPCSK(tuple._1, tuple._2).flatMap(pcsk -> pcskService().encryptedPCSK(pcsk))
                                   .flatMap(pcsk -> {
                                       // The credential is fetched only after the key is created
                                       // and encrypted, so a missing session fails after
                                       // createPCSK has already run.
                                       return Session.currentUserCredential().flatMap(userCredential -> pcsOpenStatusRemoteRepo().uploadPCSK(userCredential, deviceID, pcsk, encryptedPaymentPassword));
                                   });
                }).flatMap(pcskSyncStatus -> logService().logM("finish syncPCSK", pcskSyncStatus));
    }

    /**
     * Deletes the local open status and then the local PCSK before asking the server to mark PCS
     * closed. Because the local deletes come first, a failed remote call returns an error after
     * local state has already been removed. The status returned is the one from the remote
     * repository.
     */
    default Result<ModelError, PCSOpenStatus> closePCS(DeviceID deviceID) {
        return logService().logM_("start closePCSK ...")
                .flatMap(log -> Helper.getCurrentUserIDAndHostApp())
                .flatMap(tuple -> {
                    return pcsOpenStatusLocalRepo().deletePCSOpenStatus(tuple._1, tuple._2)
                                   .flatMap(nothing -> pcskLocalRepo().deletePCSK(tuple._1, tuple._2))
                                   .flatMap(nothing -> Session.currentUserCredential())
                                   .flatMap(userCredential -> pcsOpenStatusRemoteRepo().updatePCSOpenStatusToBeClosed(userCredential, deviceID));
                }).flatMap(pcsOpenStatus -> logService().logM("finished closePCSK", pcsOpenStatus));
    }

    /**
     * Reads the locally cached pay methods. Only an empty local list triggers the remote fetch;
     * that list is cached through saveDefaultPCCT under the current user ID, and the value
     * saveDefaultPCCT returns becomes the result.
     */
    default Result<ModelError, PayMethodList> loadPayMethod(Boolean isOnLine) {
        return logService().logM_("start loadPayMethod...")
                .flatMap(nothing ->
                        pcctLocalRepo().loadPayMethodLocal().flatMap(payMethodList -> {
                            if (payMethodList.isEmpty()) {
                                return Session.currentUserCredential()
                                               .flatMap(userCredential -> payMethodRemotRepo().loadPayMethodRemote(userCredential)
                                                                                  .flatMap(remotePayMethodList -> {
                                                                                      return Session.currentUserId().flatMap(userID -> pcctLocalRepo().saveDefaultPCCT(userID, remotePayMethodList));
                                                                                  }));
                            } else {
                                return Result.lift(payMethodList);
                            }
                        })
                ).flatMap(payMethodList -> logService().logM("finish loadPayMethod.", payMethodList));
    }

    /**
     * Always fetches from the remote repository, skipping any cached list, then caches the result
     * through saveDefaultPCCT in the same way as loadPayMethod's fallback.
     */
    default Result<ModelError, PayMethodList> loadPayMethodSync() {
        return logService().logM_("start loadPayMethodSync...")
                .flatMap(nothing ->
                                 Session.currentUserCredential()
                                         .flatMap(userCredential -> payMethodRemotRepo().loadPayMethodRemote(userCredential)
                                                                            .flatMap(remotePayMethodList -> {
                                                                                return Session.currentUserId().flatMap(userID -> pcctLocalRepo().saveDefaultPCCT(userID, remotePayMethodList));
                                                                            }))
                         ).flatMap(payMethodList -> logService().logM("finish loadPayMethodSync.", payMethodList));
    }

    /**
     * Sets the default pay method remotely, then re-fetches the full list instead of using the
     * save's response. That list is cached locally, so the local copy reflects the new default as
     * the server reports it.
     */
    default Result<ModelError, PayMethodList> saveDefaultPayMethod(int payMethod) {
        return logService().logM_("start save saveDefaultPayMethod... ")
                .flatMap(nothing -> Session.currentUserCredential())
                .flatMap(userCredential ->
                                 payMethodRemotRepo().saveDefaultPayMethod(userCredential, payMethod)
                                         .flatMap(payMethodDefault ->
                                                          payMethodRemotRepo().loadPayMethodRemote(userCredential)
                                                                  .flatMap(remotePayMethodList -> Session.currentUserId().flatMap(userID -> pcctLocalRepo().saveDefaultPCCT(userID, remotePayMethodList))))
                ).flatMap(payMethodList -> logService().logM("finish saveDefaultPayMethod ", payMethodList));
    }

    /**
     * The returned Result covers only logging, the credential lookup and the dispatch. The list
     * and any later failure arrive through payMethodListSatan and error.
     */
    default Result<ModelError, Nothing> asyncLoadPayMethod(Satan<ModelError> error,
                                                           Satan<PayMethodList> payMethodListSatan) {
        return logService().logM_("start async load payMethod")
                .flatMap(nothing -> Session.currentUserCredential())
                .flatMap(userCredential ->
                                 payMethodRemotRepo().asyncLoadPayMethod(userCredential, error, payMethodListSatan)
                )
                .flatMap(nothing -> logService().logM("finish async load payMethod", nothing));
    }

    /**
     * Requires a local PCSK and fails with error 1004 without one. It fills three fields of the
     * caller's request in place, then queries the remote trade result. Because the passed request
     * is mutated, reusing it carries over pcsk, currentAppTime and timeOffset.
     */
    default Result<ModelError, TradeResult> queryTradeResult(PayCodeResultReq payCodeResultReq) {
        return logService().logM_("start queryPayCodeResult...")
                .flatMap(nothing -> Helper.getCurrentUserIDAndHostApp())
                .flatMap(tuple -> pcskLocalRepo().loadPCSK(tuple._1, tuple._2).flatMap(pcskOpt -> {
                            if (pcskOpt.isNone()) {
                                Log.i("LIB_PAYCODE", "queryTradeResult no local pcsk");
                                return Result.liftLeft(ModelError.with("1004",
                                        "queryTradeResult no local pcsk"));
                            }
                            return Result.lift(pcskOpt.unsafeGet());
                        })
                        .flatMap(pcsk -> {
                            // Only the first two and the last four characters of the key are sent;
                            // for example, a value "ab12345678" becomes "ab5678".
                            payCodeResultReq.pcsk = pcsk.value.substring(0, 2) + pcsk.value.substring(pcsk.value.length() - 4);
                            Log.i("LIB_PAYCODE", "queryTradeResult: " + new Gson().toJson(payCodeResultReq));
                            return Result.lift(payCodeResultReq);
                        }))
                .flatMap(req -> pcmfLocalRepo().getCreateCodeTimeStamp().flatMap(createCodeTime -> {
                    Log.i("LIB_PAYCODE", "ccts: " + createCodeTime.value);
                    req.currentAppTime = Long.parseLong(createCodeTime.value);
                    Log.i("LIB_PAYCODE", "currentAppTime: " + req.currentAppTime);
                    // The NTP offset is read from ClockServiceManager's static field at call time,
                    // so it reflects whatever that field holds at that moment.
                    req.timeOffset = ClockServiceManager.ntpTimeOffset;
                    return Session.currentUserCredential()
                                   .flatMap(userCredential -> payCodeResultRemoteRepo().queryTradeResult(userCredential, req));
                }))
                .flatMap(payCodeTradeResult -> logService().logM("finish queryPayCodeResult.", payCodeTradeResult));
    }

    /**
     * Passes the request straight to the remote repository with the session credential. Unlike
     * queryTradeResult, it needs no local PCSK and does not modify the request.
     */
    default Result<ModelError, PaymentResult> queryPayOrderResult(PayResultReq payCodeResultReq) {
        return logService().logM_("start queryPayOrderResult...")
                .flatMap(nothing -> Session.currentUserCredential())
                .flatMap(userCredential ->
                                 payCodeResultRemoteRepo().queryPayResult(userCredential, payCodeResultReq))
                .flatMap(payCodeResult -> logService().logM("finish queryPayOrderResult",
                        payCodeResult));
    }

    /**
     * Returns the cached password state when one is present. Otherwise it asks the server, caches
     * the answer and returns what savePwdSetStatus yields.
     */
    default Result<ModelError, PwdState> pwdCheck() {
        return logService().logM_("start pwdCheck...")
                .flatMap(nothing -> pwdCheckLocalRepo().loadPwdSetStatus())
                .flatMap(optionPwdState -> {
                    if (optionPwdState.isSome()) {
                        return Result.lift(optionPwdState.unsafeGet());
                    } else {
                        return Session.currentUserCredential()
                                       .flatMap(userCredential ->
                                                        pwdCheckRemoteRepo()
                                                                .pwdCheck(userCredential)
                                       ).flatMap(
                                        pwdState -> pwdCheckLocalRepo().savePwdSetStatus(pwdState)
                                );
                    }

                })
                .flatMap(pwdState -> logService().logM("finish pwdCheck.", pwdState));
    }

    /**
     * As with asyncLoadPayMethod, the returned Result reflects only the dispatch; the state and
     * any later errors are delivered through pwdState and error.
     */
    default Result<ModelError, Nothing> pwdCheckAsync(Satan<ModelError> error,
                                                      Satan<PwdState> pwdState) {
        return logService().logM_("start check pwd async")
                .flatMap(nothing ->
                                 Session.currentUserCredential()
                                         .flatMap(userCredential -> pwdCheckRemoteRepo().pwdCheckAsync(userCredential, error, pwdState))
                ).flatMap(nothing -> logService().logM_("finish check pwd async"));
    }

    /**
     * Local lookup only, with no remote fallback, and it yields a Boolean rather than the PwdState
     * that pwdCheck returns.
     */
    default Result<ModelError, Boolean> loadLocalPwdSetStatus() {
        return logService().logM_("start loadLocalPwdSetStatus ")
                .flatMap(nothing -> pwdCheckLocalRepo().loadLocalPwdSetStatus())
                .flatMap(pwd -> logService().logM("finish loadLocalPwdSetStatus", pwd));
    }

    /**
     * Local-only open-status check keyed by user and host app; no remote call is made when nothing
     * is stored.
     */
    default Result<ModelError, Boolean> loadLocalOpenStatus() {
        return logService().logM_("start loadLocalOpenStatus ")
                .flatMap(nothing -> Helper.getCurrentUserIDAndHostApp())
                .flatMap(tuple -> pcsOpenStatusLocalRepo().loadLocalOpenStatus(tuple._1, tuple._2))
                .flatMap(pwd -> logService().logM("finish loadLocalOpenStatus: " + pwd, pwd));
    }

    default Result<ModelError, Boolean> hasAvailableLocalMethod() {
        return logService().logM_("start hasAvailableLocalMethod ")
                .flatMap(nothing -> pcctLocalRepo().hasAvailableLocalMethod())
                .flatMap(has -> logService().logM("finish hasAvailableLocalMethod", has));
    }

    /**
     * With no local PCSK the result is false rather than an error. Otherwise the result is
     * whatever verifyPCSK returns for the stored key.
     */
    default Result<ModelError, Boolean> hasValidDeadline() {
        return logService().logM_("start hasValidDeadline ")
                .flatMap(nothing -> Helper.getCurrentUserIDAndHostApp())
                .flatMap(tuple -> pcskLocalRepo().loadPCSK(tuple._1, tuple._2))
                .flatMap(
                        pcskOption -> {
                            if (pcskOption.isNone()) {
                                return Result.lift(false);
                            } else {
                                return pcskLocalRepo().verifyPCSK(pcskOption.unsafeGet());
                            }
                        })
                .flatMap(has -> logService().logM("finish hasValidDeadline", has));
    }

    /**
     * Remote-only read; nothing is cached locally.
     */
    default Result<ModelError, PayChannelList> loadPayChannelList() {
        return logService().logM_("start load pay channel list... ")
                .flatMap(e -> Session.currentUserCredential())
                .flatMap(userCredential -> getPayChannelRepo().loadPayChannelList(userCredential))
                .flatMap(payChannelList -> logService().logM("finish load pay channel list... ", payChannelList));
    }

    /**
     * Saves the dragged order remotely, then reloads the channel list with the same credential, so
     * the caller gets the server's resulting order rather than the save's response.
     */
    default Result<ModelError, PayChannelList> savePayChannelSort(String dragString) {
        return logService().logM_("start sort pay channel list... ")
                .flatMap(e -> Session.currentUserCredential())
                .flatMap(userCredential -> getPayChannelRepo()
                                                   .savePayChannelSort(userCredential, dragString)
                                                   .flatMap(channelSort -> getPayChannelRepo().loadPayChannelList(userCredential))
                )
                .flatMap(payChannelList -> logService().logM("finish sort pay channel list... ", payChannelList));
    }

    default Result<ModelError, ToggleResult> updateToggleState(ToggleReq toggleReq) {
        return logService().logM_("start update toggle state... ")
                .flatMap(e -> Session.currentUserCredential())
                .flatMap(userCredential -> getPayChannelRepo().updateToggleState(userCredential, toggleReq))
                .flatMap(payChannelList -> logService().logM("finish  update toggle state... ", payChannelList));
    }

    default Result<ModelError, ToggleState> loadToggleState() {
        return logService().logM_("start load toggle state... ")
                .flatMap(e -> Session.currentUserCredential())
                .flatMap(userCredential -> getPayChannelRepo().loadToggleState(userCredential))
                .flatMap(payChannelList -> logService().logM("finish load toggle state... ", payChannelList));
    }

    /**
     * Shared lookups for the methods above.
     */
    class Helper {
        /**
         * The user ID is resolved first and the host app only if that succeeds, so a failure in
         * either yields a left value and no tuple.
         */
        static Result<ModelError, Tuple2<CurrentUserID, HostApp>> getCurrentUserIDAndHostApp() {
            return Session.currentUserId().flatMap(userID -> {
                return Env.findCurrentHostApp().map(hostApp -> {
                    return Tuple2.with(userID, hostApp);
                });
            });
        }

        /**
         * Thin wrapper over Session.currentUserCredential. openPCS uses it, while the other
         * methods call Session directly.
         */
        static Result<ModelError, UserCredential> getUserCredential() {
            return Session.currentUserCredential();
        }
    }
}
