/*
 * Declares the profile and account-settings entry points that an implementation under ApiName
 * "profile" must provide, each started from a caller Activity. Several screens have overloads that
 * add a back-title string or, for mobileChange, a prepared Intent. The class also holds shared
 * string keys for security-related actions and request codes for results.
 */
package com.evdatro.android.payment.profile.api;

import android.app.Activity;
import android.content.Intent;

import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class ProfileApi extends ApiUtils.BaseApi {
    public static final String ApiName = "profile";
    /**
     * Each key's value equals its constant's name, so all five keys are distinct plain strings.
     */
    public static final String OPEN_SECURITY_SWITCH = "OPEN_SECURITY_SWITCH";
    public static final String OPEN_FACE_ID = "OPEN_FACE_ID";
    public static final String OPEN_NFC = "OPEN_NFC";
    public static final String OPEN_FINGER_ID = "OPEN_FINGER_ID";
    public static final String ACTIVE_SVA = "ACTIVE_SVA";
    /**
     * Request code 2002 for address choice, distinct from the codes 104, 106 and 110 used in this
     * package.
     */
    public final static int REQUEST_CODE_ADDRESS = 2002;
    /**
     * Same value, 106, as ProfileModel.REQUEST_CODE_SETPWD, so a result started with either
     * constant comes back under one code; keep the two equal if one changes.
     */
    public final static int REQUEST_CODE_SETPWD = 106;

    public abstract void chooseAddress(Activity context);

    public abstract void openMe(Activity context);

    public abstract void cards(Activity context);

    public abstract void shippingAddress(Activity context);

    public abstract void modifyPwd(Activity context);

    public abstract void forgetPwd(Activity context);

    /**
     * Overload that also passes backTitle through to the implementation.
     */
    public abstract void forgetPwd(Activity context, String backTitle);


    public abstract void setPwd(Activity context);

    public abstract void mobileChange(Activity context);

    /**
     * Opens the mobile change screen with what the caller has already verified in the intent
     * (token, ticket and mobile extras).
     */
    public abstract void mobileChange(Activity context, Intent intent);

    public abstract void account(Activity context);

    public abstract void facepay(Activity context);

    public abstract void about(Activity context);

    public abstract void language(Activity context);

    public abstract void settings(Activity context);

    public abstract void shortcutSettings(Activity context);

    /**
     * Deprecated spelling of securitySetting(Activity); because it is abstract, every
     * implementation must still provide both.
     */
    @Deprecated
    public abstract void secuitySetting(Activity context);

    public abstract void securitySetting(Activity context);

    public abstract void securitySetting(Activity context, String backTitle);

    public abstract void facepayLiveness(Activity context);
}
