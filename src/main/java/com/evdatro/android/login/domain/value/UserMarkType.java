/*
 * Typed value for the kind of user identifier, holding the same strings as CheckUserRequest's
 * MarkType_ constants. LoginPresenter reads .value to fill request fields.
 */
package com.evdatro.android.login.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class UserMarkType extends BaseValue<String> {

    protected UserMarkType(String val) {
        super(val);
    }

    /**
     * Each call builds a new instance; only the four constants below are shared.
     */
    public static UserMarkType with(String val) {
        return new UserMarkType(val);
    }

    public static final UserMarkType MarkType_PartnerPlat = with("partnerPlat");
    public static final UserMarkType MarkType_Email = with("email");
    public static final UserMarkType MarkType_MobileNumber = with("mobileNumber");
    public static final UserMarkType MarkType_TextAccount = with("textAccount");
}
