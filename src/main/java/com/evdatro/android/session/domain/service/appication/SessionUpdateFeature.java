/*
 * Writes session state: the current user id on its own, and the credential keyed by the device id
 * from Env together with the user id. login2 stores a user id and credential pair after checking
 * its arguments. silentlyLogin obtains such a pair from the remote repository with an auth token
 * and device info, then passes it to login2. If clearing the credential fails, the user id is not
 * deleted, because the uid deletion follows the credential deletion in the same chain.
 */
package com.evdatro.android.session.domain.service.appication;

import com.evdatro.android.env.Env;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.SGSAuthToken;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

/**
 * Write operations. Each step is logged, and a failure is logged and then returned unchanged.
 * clearUserCredential succeeds without touching storage when no uid is stored. Otherwise it
 * deletes the credential stored for that uid on this device first, then the uid.
 */
interface SessionUpdateFeature extends ServiceComponentsSupport {
    /**
     * 功能：保存登录用户id
     * <p>
     *
     * @param uid
     * @return
     */
    default Result<ModelError, CurrentUserID> saveCurrentUserId(CurrentUserID uid) {
        // The result carries the id returned by the repository, which login2 then uses when saving
        // the credential.
        return logService().logM_("Feature Begin: saveCurrentUserId")
                .flatMap(nothing -> currentUserIDRepo().saveCurrentUserID(uid))
                .flatMap(savedUid -> logService().logM("1. saved current user id", savedUid))
                .mapLeft(e -> {
                    // Logged and returned unchanged, so the caller sees the repository's own
                    // error.
                    logService().log("Feature Failed: saveCurrentUserId, " + e);
                    return e;
                });
    }

    /**
     * 功能：保存用户凭证
     * <p>
     *
     * @param uid
     * @param credential
     * @return
     */
    default Result<ModelError, UserCredential> saveUserCredential(CurrentUserID uid, UserCredential credential) {
        // The device id is looked up on every call, so the credential is stored under whatever
        // device id Env reports at that moment.
        return logService().logM_("Feature Begin: saveUserCredential")
                .flatMap(nothing -> logService().logM_("1. find device id")
                        .flatMap(ignored -> Env.findDeviceID()))
                .flatMap(deviceID -> userCredentialLocalRepo().saveUserCredential(deviceID, uid, credential))
                .flatMap(savedCredential -> logService().logM("1. saved current user credential", savedCredential))
                .mapLeft(e -> {
                    logService().log("Feature Failed: saveUserCredential, " + e);
                    return e;
                });
    }

    /**
     * 功能：清除用户凭证
     * <p>
     * 场景：
     * <p>
     * - 用户登出时使用
     *
     * @return
     */
    default Result<ModelError, Nothing> clearUserCredential() {
        /**
         * 1. 获取当前的用户id，uid = currentUserID
         * 2. find device id
         * 3. userCredentialLocalRepo.deleteUserCredential(uid, deviceID);
         * 4. currentUserIDRepo.deleteCurrentUserID()
         */
        return logService().logM_("Feature Begin: clearUserCredential")
                .flatMap(nothing -> currentUserIDRepo().loadCurrentUserID())
                .flatMap(option -> logService().logM("1. load current user id: " + option, option))
                .flatMap(uid -> uid.isNone()
                        ? Result.lift(Nothing.instance)
                        : logService().logM_("2. delete current user credential")
                        .flatMap(ignored -> logService().logM_("2.1 find device id")
                                .flatMap(ignored2 -> Env.findDeviceID())
                                .flatMap(id -> logService().logM_("2.2 del user credential")
                                        .flatMap(ignored2 -> userCredentialLocalRepo().deleteUserCredential(uid.unsafeGet(), id))))
                        .flatMap(nothing -> logService().logM_("3. delete current userId")
                                .flatMap(ignored -> currentUserIDRepo().deleteCurrentUserID()))
                )
                .flatMap(nothing -> logService().logM_("Feature Done: clearUserCredential"))
                .mapLeft(e -> logService().log("Feature Failed: clearUserCredential: " + e, e));
    }

    /**
     * 功能：保存登录用户id和用户凭证
     *
     * @param uid
     * @param cgsAccessKey
     * @param cgsAccessToken
     * @return
     */
    default Result<ModelError, UserCredential> login2(CurrentUserID uid, CGSAccessKey cgsAccessKey, CGSAccessToken cgsAccessToken) {
        // Null arguments are caught inside Result.trying and become a ModelError from
        // fromLocalException rather than escaping as exceptions. The user id is saved before the
        // credential, so a failed credential save leaves the new user id stored.
        return Result
                .trying(() -> {
                    Objects.requireNonNull(uid, "Session#login2.uid should not be null");
                    Objects.requireNonNull(cgsAccessKey, "Session#login2.cgsAccessKey should not be null");
                    Objects.requireNonNull(cgsAccessToken, "Session#login2.cgsAccessToken should not be null");
                    return Nothing.instance;
                })
                .mapLeft(e -> ModelError.fromLocalException(e))
                .flatMap(nothing -> saveCurrentUserId(uid))
                .flatMap(savedUid -> saveUserCredential(savedUid, UserCredential.with(cgsAccessKey, cgsAccessToken)));
    }

    /**
     * 功能：静默登录
     *
     * @param uid
     * @return
     */
    default Result<ModelError, UserCredential> silentlyLogin(CurrentUserID uid, SGSAuthToken authToken) {
        // The new credential's access key and token are stored through login2 under a fresh
        // CurrentUserID built from uid.value. A remote login failure therefore leaves stored state
        // untouched, while a failure inside login2 can leave only the user id saved. No check is
        // made here for a still-valid local credential; ApplicationService.silentlyLogin does that
        // first.
        return logService().logM_("Feature Begin: silentlyLogin")
                .flatMap(nothing -> logService().logM_("1. find device info")
                        .flatMap(ignored -> Env.findDeviceInfo()))
                .flatMap(deviceInfo -> logService().logM_("2. login with authToken")
                        .flatMap(nothing -> userCredentialRemoteRepo().loginWithAuthToken(authToken, deviceInfo)))
                .flatMap(credential -> logService().logM_("3. do login2 to save session")
                        .flatMap(nothing -> login2(CurrentUserID.with(uid.value), credential.accessKey(), credential.accessToken())))
                .flatMap(credential -> logService().logM("Feature Done: silentlyLogin", credential))
                .mapLeft(e -> logService().log("Feature Failed: silentlyLogin: " + e, e));
    }
}
