package com.evdatro.android.module.acc.repo;

import com.evdatro.android.module.acc.value.CheckUserRepos;
import com.evdatro.android.module.acc.value.LoginResponse;
import com.evdatro.android.module.acc.value.User;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;

/**
 * Write side of the locally stored user. Implementations merge response fields into the given
 * User, persist it, and may pass credentials to the full SDK. logout clears only the stored user
 * JSON.
 */
public interface StoreProfileRepo {

    /**
     * store user
     */
    void storeUser(User user, CheckUserRepos checkUserRepos);

    /**
     * store user's profile
     */
    void storeUserProfile(User user, UserProfileQueryResponse profileQueryResponse);

    /**
     * update a user info
     */
    void updateUser(User user, LoginResponse loginResponse);


    /**
     * save a user info
     */
    void saveUser(User user);

    /**
     * store user credential,use it to fullsdk
     */
    void saveUserCredential(String uid, String accessKey, String ptsToken);

    /**
     * delete a user info
     */
    void logout();


    /**
     * save string
     */
    void saveString(String key, String value);
}
