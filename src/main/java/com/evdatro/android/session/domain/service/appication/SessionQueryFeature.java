/*
 * Reads the session state and decides whether it is still usable: a query loads the stored user
 * id, looks up the device id, loads the credential stored for that pair and asks the credential
 * service for its status. Each method is a chain of Result flatMap calls with a log step between
 * stages, so the first failing stage skips all later ones and its error is logged once at the end.
 * asyncRefreshSession builds on currentUserCredential and currentUserId and hands the actual
 * refresh to the remote repository, writing the new credential back to local storage when it
 * arrives.
 */
package com.evdatro.android.session.domain.service.appication;

import com.evdatro.android.env.Env;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.error.CurrentUserIDAbsentError;
import com.evdatro.android.session.domain.error.UserCredentialAbsentError;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.SessionStatus;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Function2;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.OptionToResultMTL;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

interface SessionQueryFeature extends ServiceComponentsSupport {
    /**
     * 功能：获取当前的登录用户id。
     * <p>
     * - 无登录用户时失败
     *
     * @return
     */
    default Result<ModelError, CurrentUserID> currentUserId() {
        // A load failure and an empty Option both end as errors: the Option is turned into
        // CurrentUserIDAbsentError when no id is stored, so a success carries an id.
        return logService().logM_("Feature Begin: currentUserId")
                .flatMap(nothing -> currentUserIDRepo().loadCurrentUserID())
                .flatMap(option -> logService().logM("1. loaded current user id: " + option, option))
                .flatMap(option -> OptionToResultMTL.toResult(option, () -> CurrentUserIDAbsentError.instance()))
                .flatMap(uid -> logService().logM("Feature End: currentUserId", uid))
                .mapLeft(e -> {
                    // The error is logged and returned unchanged, so callers still receive the
                    // specific error, such as CurrentUserIDAbsentError.
                    logService().log("Feature Failed: currentUserId, " + e);
                    return e;
                });
    }

    /**
     * 功能：获取当前的登录账户的凭证。
     * <p>
     * - 无登录用户时失败
     * - 无UserCredential时失败
     * - UserCredential过期时失败
     *
     * @return
     */
    default Result<ModelError, UserCredential> currentUserCredential() {
        /**
         1. 获取当前的用户id，uid = currentUserID
         2. find device id
         3. loadUserCredential(uid, deviceID);
         */
        return logService().logM_("Feature Begin: currentUserCredential")
                .flatMap(nothing -> currentUserIDRepo().loadCurrentUserID())
                .flatMap(option -> logService().logM("1. loaded current user id: " + option, option))
                .flatMap(option -> OptionToResultMTL.toResult(option, () -> CurrentUserIDAbsentError.instance()))
                .flatMap(uid -> logService().logM_("1.1 find device id")
                        .flatMap(nothing -> Env.findDeviceID())
                        .flatMap(deviceID -> userCredentialLocalRepo().loadUserCredential(uid, deviceID)))
                // only log whether a credential exists, never its content
                .flatMap(option -> logService().logM("2. loaded current user credential: " + (option.isNone() ? "none" : "present"), option))
                .flatMap(option -> OptionToResultMTL.toResult(option, UserCredentialAbsentError::instance))
                .flatMap(credential -> userCredentialService().userCredentialStatus(credential)
                        .map(status -> Tuple2.with(credential, status)))
                .flatMap(tuple -> logService().logM("3. checking session status: " + tuple._2, tuple))
                .flatMap(tuple -> SessionStatus.Expired.equals(tuple._2)
                        ? Result.liftLeft(UserCredentialAbsentError.instance())
                        : logService().logM("3.1 session status checking passed: " + tuple._2, tuple._1))
                .flatMap(credential -> logService().logM("Feature Done: currentUserCredential", credential))
                .mapLeft(e -> {
                    // Any failing stage lands here, including an Expired status, which the chain
                    // replaces with UserCredentialAbsentError. Callers therefore cannot tell an
                    // expired credential from a missing one. All other statuses pass with the
                    // credential, which a Tuple2 carries alongside the status through the check.
                    logService().log("Feature Failed: currentUserCredential, " + e);
                    return e;
                });
    }

    /**
     * 功能：异步刷新当前会话
     * <p>
     * - 如果刷新UserCredential时候，会话已经过期，则不需要刷新
     *
     * @param asyncStateCallback
     * @return
     */
    default Result<ModelError, Nothing> asyncRefreshSession(Function2<CurrentUserID, UserCredential, Nothing> asyncStateCallback) {
        // A refresh starts when the status is ToBeRefreshed, or when timeRecordRepo.inOneDay is
        // false for the current user id. Only a status other than ToBeRefreshed together with
        // inOneDay true skips it. Because the credential comes from currentUserCredential, a
        // missing or expired one fails the method before any status check. The result reports only
        // the steps up to starting the refresh; saving the refreshed credential happens later in
        // the callback, and its failures are only logged.
        return logService().logM_("Feature Begin: asyncRefreshSession")
                .flatMap(nothing -> logService().logM_("1. get current user credential"))
                .flatMap(nothing -> currentUserCredential()
                        .flatMap(credential -> logService().logM("2. get session status", credential)
                                .flatMap(userCredentialService()::userCredentialStatus)
                                .flatMap(status -> !SessionStatus.ToBeRefreshed.equals(status) && timeRecordRepo().inOneDay(currentUserId().rightValue().unsafeGet())
                                        ? logService().logM_("2.1 session status doesn't to be refreshed: " + status)
                                        : logService().logM_("2.2 start async session-refreshing")
                                        .flatMap(started ->
                                                userCredentialRemoteRepo()
                                                        .asyncRefreshUserCredential(credential,
                                                                refreshedCredential -> //todo pay attention to procedure when it's absent.
                                                                        Option.flatten(currentUserIDRepo().loadCurrentUserID().rightValue())
                                                                                .foreach(uid -> Env.findDeviceID()
                                                                                        .flatMap(deviceID -> userCredentialLocalRepo().saveUserCredential(deviceID, uid, refreshedCredential))
                                                                                        .flatMap(savedCredential -> {
                                                                                                    // The refresh callback reloads the stored user id
                                                                                                    // when the refresh completes, and Option.flatten
                                                                                                    // treats a load failure like a missing id, so
                                                                                                    // nothing is saved if the user logged out meanwhile.
                                                                                                    // The caller's callback runs only after the new
                                                                                                    // credential is saved, and it may be null.
                                                                                                    if (null != asyncStateCallback) {
                                                                                                        // The callback's return value is ignored.
                                                                                                        asyncStateCallback.apply(uid, refreshedCredential);
                                                                                                    }
                                                                                                    return logService().logM_("2.2.1 finished async session-refreshing. saved new credential");
                                                                                                }
                                                                                        ).mapLeft(e -> logService().log("2.2.2 failed to save refreshed credential, e: " + e, e))))
                                        )))
                )
                .flatMap(nothing -> logService().logM_("Feature Done: asyncRefreshSession"))
                .mapLeft(e -> logService().log("Feature Failed: asyncRefreshSession, e: " + e, e));
    }
}
