/*
 * Default methods forward each profile write, save and logout to the store repository, so an
 * implementer only has to supply storeProfileRepo(). Each call asks storeProfileRepo() again, so
 * the implementer decides whether one shared repository is used. ApplicationService returns a
 * single lazily created instance.
 */
package com.evdatro.android.module.acc.service;

import com.evdatro.android.module.acc.value.CheckUserRepos;
import com.evdatro.android.module.acc.value.LoginResponse;
import com.evdatro.android.module.acc.value.User;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;

public interface StoreProfileService extends ServiceComponentSupport {
    default void storeUserProfile(User user, UserProfileQueryResponse profile) {
        storeProfileRepo().storeUserProfile(user, profile);
    }

    default void saveString(String key, String value) {
        storeProfileRepo().saveString(key, value);
    }

    default void storeUser(User user, CheckUserRepos profile) {
        storeProfileRepo().storeUser(user, profile);
    }

    default void updateUser(User user, LoginResponse profile) {
        storeProfileRepo().updateUser(user, profile);
    }

    default void saveUser(User user) {
        storeProfileRepo().saveUser(user);
    }

    default void logout() {
        storeProfileRepo().logout();
    }
}
