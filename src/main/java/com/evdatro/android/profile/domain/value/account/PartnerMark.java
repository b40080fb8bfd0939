/*
 * Typed string value naming an account partner or sign-in kind, with preset constants for the
 * known marks; any other mark can be built through with(), which wraps the given string in a new
 * instance.
 */
package com.evdatro.android.profile.domain.value.account;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final  class PartnerMark extends BaseValue<String> {
    public static final PartnerMark google = with("google");
    public static final PartnerMark facebook = with("facebook");
    public static final PartnerMark hms = with("hms");
    public static final PartnerMark uaepass = with("uaepass");
    public static final PartnerMark twitter = with("twitter");
    public static final PartnerMark phoneNumber = with("phoneNumber");
    public static final PartnerMark email = with("email");

    protected PartnerMark(String value) {
        super(value);
    }

    /**
     * Each call creates a fresh instance, including for strings that match a preset constant.
     */
    public static PartnerMark with(String value) {
        return new PartnerMark(value);
    }
}
