package com.evdatro.android.module.acc;

import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.module.acc.service.ApplicationService;
import com.evdatro.android.module.acc.value.CheckUserRepos;
import com.evdatro.android.module.acc.value.LoginResponse;
import com.evdatro.android.module.acc.value.User;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;
import com.evdatro.android.push.PushManager;

import java.util.Objects;

public class UserAcc {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile UserAcc instance = null;
    /**
     * This field is static but assigned by the private constructor, so it is set once the first
     * instance exists.
     */
    private static ApplicationService applicationService;

    private UserAcc() {
        applicationService = new ApplicationService();
    }

    /**
     * Lazily creates the one instance. The second null check inside the lock stops two racing
     * threads from both constructing one.
     */
    public static UserAcc getInstance() {
        if (instance == null) {
            synchronized (UserAcc.class) {
                if (instance == null) {
                    instance = new UserAcc();
                }
            }
        }
        return instance;
    }

    /**
     * get user login status
     *
     * @return true login
     */
    public boolean isLogin() {
        check();
        return applicationService.isLogin();
    }

    /**
     * get user information
     *
     * @return user
     */
    public User getUser() {
        check();
        return applicationService.getUser();
    }

    /**
     * store user profile(user profile query response)
     *
     * @param response response
     */
    public void storeUserProfile(UserProfileQueryResponse response) {
        check();
        applicationService.storeUserProfile(response);
    }

    /**
     * store user(check user response)
     *
     * @param repos repos
     */
    public void storeUser(CheckUserRepos repos) {
        check();
        applicationService.storeUser(repos);
    }

    /**
     * update user(login response)
     *
     * @param response response
     */
    public void updateUser(LoginResponse response) {
        check();
        applicationService.updateUser(response);
    }

    /**
     * save user
     */
    public void saveUser() {
        check();
        applicationService.saveUser();
    }

    /**
     * get user verify status
     *
     * @return true if verify
     */
    public boolean isVerify() {
        check();
        return applicationService.isVerify();
    }

    /**
     * set user verify status
     */
    public void setVerify(boolean verify) {
        check();
        applicationService.setVerify(verify);
    }

    /**
     * get user mobile phone
     *
     * @return mobile phone
     */
    public String getMobilePhone() {
        // These getters return "" rather than null when no user is stored. getUser is called
        // twice, so both calls pass check.
        return getUser() != null ? getUser().getMobilePhone() : "";
    }

    /**
     * get user headlink
     *
     * @return headlink
     */
    public String getHeadLink() {
        return getUser() != null ? getUser().getHeadLink() : "";
    }

    /**
     * get user kyc type
     *
     * @return kyc type
     */
    public String getKycType() {
        return getUser() != null ? getUser().getKycType() : "";
    }

    /**
     * get user kyc level
     *
     * @return kyc level
     */
    public String getKycLevel() {
        return getUser() != null ? getUser().getKycLevel() : "";
    }

    /**
     * get user nick name
     *
     * @return nick name
     */
    public String getNickname() {
        return getUser() != null ? getUser().getNickname() : "";
    }

    /**
     * get user uid
     *
     * @return uid
     */
    public String getUid() {
        return getUser() != null ? getUser().getUid() : "";
    }

    /**
     * get user member id
     *
     * @return memberId
     */
    public String getMemberId() {
        return getUser() != null ? getUser().getMemberId() : "";
    }

    /**
     * check ApplicationService
     */
    private void check() {
        Objects.requireNonNull(applicationService, "applicationService haven't been initialized");
    }

    /**
     * Clears the verify flag and the user first, then logs out the service, the full SDK and push,
     * in that order.
     */
    public void logout() {
        check();
        applicationService.setVerify(false);
        applicationService.setUser(null);
        applicationService.logout();
        PBFullSDK.getInstance().logout();
        PushManager.getInstance().logout();
    }
}
