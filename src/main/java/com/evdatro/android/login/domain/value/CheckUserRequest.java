/*
 * Request body for checking a user: userMark holds the identifier, and userMarkType names its kind
 * using one of the MarkType_ string constants below.
 */
package com.evdatro.android.login.domain.value;

import java.io.Serializable;

public class CheckUserRequest implements Serializable {
    public String bizId;
    public String appId;
    public String userMark;
    public String userMarkType;

    /**
     * Every field starts as an empty string rather than null, and appId gets a fixed app id.
     */
    public CheckUserRequest(){
        bizId = "";
        appId = "PAYBY_1.0";
        userMark = "";
        userMarkType = "";
    }

    public static final String MarkType_PartnerPlat = "partnerPlat";
    public static final String MarkType_Email = "email";
    public static final String MarkType_MobileNumber = "mobileNumber";
    public static final String MarkType_TextAccount = "textAccount";
}
