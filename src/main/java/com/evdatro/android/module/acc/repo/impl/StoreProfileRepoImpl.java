/*
 * Merges server responses into a User, persists it as JSON under the owner key, mirrors a few
 * fields into separate preference keys, and passes credentials to the full SDK. Each store or
 * update method copies fields, writes mirror keys through saveString, then ends in saveUser, which
 * rewrites the whole owner record. updateUser also calls saveUserCredential after saving. The User
 * argument is changed in place, so callers see the merged values too.
 */
package com.evdatro.android.module.acc.repo.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.module.acc.constant.Constants;
import com.evdatro.android.module.acc.repo.StoreProfileRepo;
import com.evdatro.android.module.acc.value.CheckUserRepos;
import com.evdatro.android.module.acc.value.LoginResponse;
import com.evdatro.android.module.acc.value.User;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.lego.android.base.utils.ContextHolder;
import com.ralrara.android.common.util.SharePreferencesUtil;
import com.ralrara.android.common.util.StringUtil;

import java.util.Objects;

public class StoreProfileRepoImpl implements StoreProfileRepo {


    @Override public void storeUser(User user, CheckUserRepos checkUserRepos) {
        Objects.requireNonNull(user, "user can't be null");
        Objects.requireNonNull(checkUserRepos, "checkUserRepos can't be null");
        // Identity fields are copied only when non-empty, so a blank field in the response keeps
        // the value already on the user.
        if (!TextUtils.isEmpty(checkUserRepos.guid))
            user.setGuid(checkUserRepos.guid);
        if (!TextUtils.isEmpty(checkUserRepos.uid))
            user.setUid(checkUserRepos.uid);
        if (!TextUtils.isEmpty(checkUserRepos.memberId))
            user.setMemberId(checkUserRepos.memberId);
        if (!TextUtils.isEmpty(checkUserRepos.memberBindingId))
            user.setMemberBindingId(checkUserRepos.memberBindingId);
        if (!TextUtils.isEmpty(checkUserRepos.ownerId))
            user.setOwnerId(checkUserRepos.ownerId);
        if (!TextUtils.isEmpty(checkUserRepos.partnerId))
            user.setPartnerId(checkUserRepos.partnerId);
        if (!TextUtils.isEmpty(checkUserRepos.mobilePhone))
            user.setMobilePhone(checkUserRepos.mobilePhone);
        if (!TextUtils.isEmpty(checkUserRepos.userType))
            user.setUserType(checkUserRepos.userType);
        // The KYC and flag fields are copied unconditionally, and both level and type receive the
        // response's level value.
        user.setKycLevel(checkUserRepos.kycLevel);
        user.setKycType(checkUserRepos.kycLevel);
        user.setFirstLogin(checkUserRepos.isFirstLogin);
        user.setCreatedByPayby(checkUserRepos.isCreatedByPayby);
        // These mirror keys take the raw response values even when empty; saveUser rewrites the
        // member key right after from the merged user.
        saveString(Constants.ACCESS_USER_ID, checkUserRepos.uid);
        saveString(Constants.ACCESS_USER_MOBILE, checkUserRepos.mobilePhone);
        saveString(Constants.ACCESS_USER_MEMBER, checkUserRepos.memberId);

        saveUser(user);
    }

    @Override public void storeUserProfile(User user, UserProfileQueryResponse userProfileQueryResponse) {
        Objects.requireNonNull(user, "user can't be null");
        Objects.requireNonNull(userProfileQueryResponse, "userProfileQueryResponse can't be null");
        if (!TextUtils.isEmpty(userProfileQueryResponse.headLink))
            user.setHeadLink(userProfileQueryResponse.headLink);
        // Nickname and KYC fields are overwritten even when empty, and level and type both get the
        // response's type.
        user.setNickname(userProfileQueryResponse.nickname);
        user.setKycType(userProfileQueryResponse.kycType);
        user.setKycLevel(userProfileQueryResponse.kycType);

        if (!TextUtils.isEmpty(userProfileQueryResponse.uid)) {
            user.setUid(userProfileQueryResponse.uid);
            saveString(Constants.ACCESS_USER_ID, userProfileQueryResponse.uid);
        }
        saveString(Constants.ACCESS_USER_NAME, userProfileQueryResponse.nickname);

        saveUser(user);
    }


    @Override public void updateUser(User user, LoginResponse loginResponse) {
        Objects.requireNonNull(user, "user can't be null");
        Objects.requireNonNull(loginResponse, "loginResponse can't be null");
        user.setConfig(loginResponse.config);
        if (!TextUtils.isEmpty(loginResponse.mobilePhone))
            user.setMobilePhone(loginResponse.mobilePhone);

        // Without a uid in the response, the stored uid, the member id and the user id key are all
        // left unchanged.
        if (!TextUtils.isEmpty(loginResponse.uid)) {
            user.setUid(loginResponse.uid);
            // memberId
            if (!TextUtils.isEmpty(loginResponse.mid)) {
                user.setMemberId(loginResponse.mid);
            } else if (!TextUtils.isEmpty(loginResponse.memberId)) {
                user.setMemberId(loginResponse.memberId);
            }
            if (TextUtils.isEmpty(user.getMemberId())){
                user.setMemberId(loginResponse.uid);
            }
            // Here the user id key holds the member id, not the uid as in storeUser.
            saveString(Constants.ACCESS_USER_ID, user.getMemberId());
        }
        saveUser(user);
        // Runs after saveUser and takes the user's uid, which is the previous uid when the
        // response carried none.
        saveUserCredential(user.getUid(), loginResponse.accessKey, loginResponse.ptsToken);

    }

    @Override public void saveUser(User user) {
        Objects.requireNonNull(user, "save user,user can't be null");
        String value = new Gson().toJson(user);
        SharePreferencesUtil.put(ContextHolder.getContext(), Constants.KEY_OWNER, value);
        saveString(Constants.ACCESS_USER_MEMBER, StringUtil.getNonNullString(user.getMemberId()));
    }

    @Override public void saveUserCredential(String uid,String accessKey, String ptsToken) {
        // An empty uid skips the SDK login entirely.
        if (!TextUtils.isEmpty(uid)) {
            // With both key and token present, the SDK login uses them; otherwise it falls back to
            // the session's current credential.
            if (!TextUtils.isEmpty(accessKey) &&!TextUtils.isEmpty(ptsToken)) {
                PBFullSDK.getInstance().login2(UID.with(uid), CGSAccessKey.with(accessKey),
                        CGSAccessToken.with(ptsToken), result -> {});
            }else {//token有可能为空
                // The credential is used only when the session result is a right value, and its
                // pair supplies the key and token. The lambda returns Nothing.instance only
                // because map needs a result, which is discarded; the login callback ignores its
                // result.
                if(Session.currentUserCredential().isRight()){
                    Session.currentUserCredential().map(credential->{
                        PBFullSDK.getInstance().login2(UID.with(uid),credential.value._1,credential.value._2, result -> {});
                        return Nothing.instance;
                    });
                }
            }
        }
    }


    @Override public void logout() {
        // Only the owner record is cleared; the user id, mobile, member and name keys keep their
        // last values.
        SharePreferencesUtil.put(ContextHolder.getContext(), Constants.KEY_OWNER,"");
    }

    @Override public void saveString(String key, String value) {
        Objects.requireNonNull(ContextHolder.getContext(), "context can't be null");
        Objects.requireNonNull(key, "store user key can' be null");
        // Requires a context and a key; the value goes through getNonNullString before being
        // stored.
        SharePreferencesUtil.put(ContextHolder.getContext(), key, StringUtil.getNonNullString(value));
    }
}
