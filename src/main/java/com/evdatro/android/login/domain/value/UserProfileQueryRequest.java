/*
 * Request body for the profile query. bizId starts empty and LoginPresenter.userProfileQuery sets
 * it before sending; appId is fixed.
 */
package com.evdatro.android.login.domain.value;

import java.io.Serializable;

public class UserProfileQueryRequest implements Serializable {
    public String bizId;
    public String appId;

    public UserProfileQueryRequest() {
        bizId = "";
        appId = "PAYBY_1.0";
    }
}
