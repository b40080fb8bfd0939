/*
 * Exposes the session operations to the rest of the app by forwarding each public call to a
 * private Features object, whose default methods from SessionQueryFeature and SessionUpdateFeature
 * do the actual work. Features reads this service's three repositories through accessor methods,
 * so every operation shares the same current-user-id, credential and time-record storage. Only
 * silentlyLogin adds logic of its own: it checks the stored credential before falling back to the
 * feature's remote login.
 */
package com.evdatro.android.session.domain.service.appication;

import android.content.Context;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.session.domain.repo.CurrentUserIDRepo;
import com.evdatro.android.session.domain.repo.TimeRecordRepo;
import com.evdatro.android.session.domain.repo.UserCredentialLocalRepo;
import com.evdatro.android.session.domain.repo.impl.TimeRecordRepoImpl;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.SGSAuthToken;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Function2;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public class ApplicationService {
    private final CurrentUserIDRepo currentUserIDRepo;
    private final UserCredentialLocalRepo userCredentialLocalRepo;
    private final TimeRecordRepo timeRecordRepo;
    private final Features features;

    public ApplicationService(Context context, CurrentUserIDRepo currentUserIDRepo, UserCredentialLocalRepo userCredentialLocalRepo) {
        this.currentUserIDRepo = currentUserIDRepo;
        this.userCredentialLocalRepo = userCredentialLocalRepo;
        // The time-record repository is built here from the context rather than injected, so it is
        // the only one of the three repositories the caller cannot substitute.
        this.timeRecordRepo = new TimeRecordRepoImpl(context);
        // Features is an inner class, so its accessors read this instance's fields each time they
        // are called.
        this.features = new Features();
    }


    /**
     * 功能：获取当前的登录用户id。
     * <p>
     * - 当前设备没有保存登录用户id时，结果为失败
     *
     * @return
     */
    public Result<ModelError, CurrentUserID> currentUserId() {
        return features.currentUserId();
    }

    /**
     * 功能：获取当前的登录账户的凭证。
     * <p>
     * - 账户从未登录过，结果为失败
     * - 账户凭证过期，结果为失败
     *
     * @return
     */
    public Result<ModelError, UserCredential> currentUserCredential() {
        return features.currentUserCredential();
    }

    /**
     * 功能：保存用户id
     * <p>
     *
     * @param uid
     * @return
     */
    public Result<ModelError, CurrentUserID> saveCurrentUserId(CurrentUserID uid) {
        return features.saveCurrentUserId(uid);
    }

    /**
     * 功能：保存用户凭证
     * <p>
     *
     * @param uid
     * @param credential
     * @return
     */
    public Result<ModelError, UserCredential> saveUserCredential(CurrentUserID uid, UserCredential credential) {
        return features.saveUserCredential(uid, credential);
    }

    /**
     * 功能：清除登录账户的凭证
     * <p>
     * 场景：
     * <p>
     * - 用户登出时使用
     * <p>
     * Note:
     * - 无论是否存在有效的账户登录凭证，方法都返回成功("存在就删除，不存在也是删除目标")
     *
     * @return
     */
    public Result<ModelError, Nothing> logout() {
        return features.clearUserCredential();
    }

    /**
     * 功能：保存登录用户id和用户凭证
     *
     * @param uid
     * @param cgsAccessKey
     * @param cgsAccessToken
     * @return
     */
    public Result<ModelError, UserCredential> login2(CurrentUserID uid, CGSAccessKey cgsAccessKey, CGSAccessToken cgsAccessToken) {
        return features.login2(uid, cgsAccessKey, cgsAccessToken);
    }

    /**
     * 功能：检测当前会话是否有效
     *
     * @return
     */
    private boolean isSessionValid() {
        // Delegates to currentUserCredential, so a session counts as valid only when a user id is
        // stored, a credential exists for it on this device and its status is not Expired.
        return this.currentUserCredential().isRight();
    }

    /**
     * 功能：静默登录
     *
     * @param uid
     * @param authToken
     * @return
     */
    public Result<ModelError, UserCredential> silentlyLogin(CurrentUserID uid, SGSAuthToken authToken) {
        // A stored credential that passes the currentUserCredential checks is returned as is, and
        // no remote login happens. Any failure there, including an Expired status, falls through
        // to the remote login with the given token.
        Result<ModelError, UserCredential> local = features.currentUserCredential();
        if (local.isRight()) {
            return local;
        }
        return features.silentlyLogin(uid, authToken);
    }

    /**
     * 功能：异步刷新当前会话
     *
     * @param asyncStateCallback
     * @return
     */
    public Result<ModelError, Nothing> asyncRefreshSession(Function2<CurrentUserID, UserCredential, Nothing> asyncStateCallback) {
        return this.features.asyncRefreshSession(asyncStateCallback);
    }

    /**
     * Supplies the three repositories the feature interfaces need. The log service, credential
     * service and remote repository come from the shared defaults in ServiceComponentsSupport.
     */
    private class Features implements SessionQueryFeature, SessionUpdateFeature {
        @Override
        public CurrentUserIDRepo currentUserIDRepo() {
            return currentUserIDRepo;
        }

        @Override
        public UserCredentialLocalRepo userCredentialLocalRepo() {
            return userCredentialLocalRepo;
        }

        @Override
        public TimeRecordRepo timeRecordRepo() {
            return timeRecordRepo;
        }
    }
}
