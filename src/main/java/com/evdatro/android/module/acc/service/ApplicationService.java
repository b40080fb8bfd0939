/*
 * Holds the current user as one in-memory User, read through the read repository when the service
 * is constructed and passed with each response to the store repository. Both repositories are
 * created on first request and reused after that. A map keyed by member id keeps verification
 * flags in memory only. The store and update methods first create an empty User when none is held.
 * saveUser persists only a held user.
 */
package com.evdatro.android.module.acc.service;

import android.text.TextUtils;

import com.evdatro.android.module.acc.repo.ReadProfileRepo;
import com.evdatro.android.module.acc.repo.StoreProfileRepo;
import com.evdatro.android.module.acc.repo.impl.ReadProfileImpl;
import com.evdatro.android.module.acc.repo.impl.StoreProfileRepoImpl;
import com.evdatro.android.module.acc.value.CheckUserRepos;
import com.evdatro.android.module.acc.value.LoginResponse;
import com.evdatro.android.module.acc.value.User;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;
import com.evdatro.android.session.Session;

import java.util.HashMap;

public class ApplicationService implements ReadProfileService, StoreProfileService {
    private ReadProfileRepo readProfileRepo;
    private StoreProfileRepo storeProfileRepo;
    private User user;
    /**
     * Verification flags keyed by member id; they are not part of the User that saveUser persists.
     */
    private HashMap<String, Boolean> eidVerify = new HashMap<>();

    public ApplicationService() {
        // Goes through readProfileRepo(), which creates the read repository on this first use;
        // field initializers have already run, so the map exists by now.
        user = readUserFromStore();
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }


    /**
     * False with no user, an empty member id or no entry for that id; a null entry also reads as
     * false. E.g. after setVerify(true) under member m1, switching to a user with member m2 gives
     * false until set again.
     */
    public boolean isVerify() {
        if (user == null || TextUtils.isEmpty(user.getMemberId()) || !eidVerify.containsKey(user.getMemberId())) {
            return false;
        }
        try {
            final Boolean aBoolean = eidVerify.get(user.getMemberId());
            return aBoolean == null ? false : aBoolean;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Needs both a held user and a credential result that isRight(); a user read from store
     * without a session credential counts as logged out.
     */
    public boolean isLogin() {
        // currentUserCredential => true 就代表是登录了
        return user != null && Session.currentUserCredential().isRight();
    }

    /**
     * Ignored without a user or member id, so no flag is stored under a null or empty key; a
     * repeat call for the same id overwrites the flag.
     */
    public void setVerify(boolean b) {
        if (user == null || TextUtils.isEmpty(user.getMemberId())) {
            return;
        }
        eidVerify.put(user.getMemberId(), b);
    }

    /**
     * An empty User is created first so the repository gets a non-null target; the two-argument
     * default does the work.
     */
    public void storeUserProfile(UserProfileQueryResponse profile) {
        if (user == null) {
            user = new User();
        }
        storeUserProfile(user, profile);
    }


    public void storeUser(CheckUserRepos profile) {
        if (user == null) {
            user = new User();
        }
        storeUser(user, profile);
    }

    public void updateUser(LoginResponse profile) {
        if (user == null) {
            user = new User();
        }
        updateUser(user, profile);
    }

    public void saveUser() {
        if (user != null) {
            storeProfileRepo().saveUser(user);
        }
    }

    @Override
    public ReadProfileRepo readProfileRepo() {
        // Created on first call, then the same instance is returned.
        if (readProfileRepo == null) {
            readProfileRepo = new ReadProfileImpl();
        }
        return readProfileRepo;
    }

    @Override
    public StoreProfileRepo storeProfileRepo() {
        if (storeProfileRepo == null) {
            storeProfileRepo = new StoreProfileRepoImpl();
        }
        return storeProfileRepo;
    }
}
