/*
 * Defines a fixed set of named event kinds as value constants that each wrap a string, covering
 * login, registration, payment, password and mobile changes, binding, stored-value account actions
 * and loan-style events. Every constant is built through the public with factory, so callers can
 * also wrap any other string as an EventType beyond those declared here.
 */
package com.evdatro.android.rskidf.common.domain.event;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 *
 * 1. silent login
 * 2. username password login
 * 3. third party login
 * 4. silent registration
 * 5. registration
 * 6. payment
 * 7. guard event
 * 8. third party registration
 * 9. digital payment
 * 10. sign withhold
 * 11. third party bind
 * 12. third party unbind
 */
@Deprecated
public final class EventType extends BaseValue<String> {

    public static final EventType DEFAULT = with("DEFAULT");
    /**
     * Each wrapped string matches its constant's field name exactly, so the value read back from a
     * constant is that name.
     */
    public static final EventType SILENT_LOGIN = with("SILENT_LOGIN");
    public static final EventType USERNAME_PASSWORD_LOGIN = with("USERNAME_PASSWORD_LOGIN");
    public static final EventType THIRD_PARTY_LOGIN = with("THIRD_PARTY_LOGIN");

    public static final EventType SILENT_REGISTRATION = with("SILENT_REGISTRATION");
    public static final EventType REGISTRATION = with("REGISTRATION");
    public static final EventType PAYMENT = with("PAYMENT");
    public static final EventType GUARD_EVENT = with("GUARD_EVENT");
    public static final EventType THIRD_PARTY_REGISTRATION = with("THIRD_PARTY_REGISTRATION");
    public static final EventType DIGITAL_PAYMENT = with("DIGITAL_PAYMENT");
    public static final EventType SIGN_WITHHOLD = with("SIGN_WITHHOLD");
    public static final EventType THIRD_PARTY_BIND = with("THIRD_PARTY_BIND");
    public static final EventType THIRD_PARTY_UNBIND = with("THIRD_PARTY_UNBIND");

    public static final EventType FORGET_PASSWORD = with("FORGET_PASSWORD");
    public static final EventType CHANGE_PASSWORD = with("CHANGE_PASSWORD");
    public static final EventType CHANGE_MOBILE = with("CHANGE_MOBILE");
    public static final EventType ACCOUNT_CANCEL = with("ACCOUNT_CANCEL");
    public static final EventType INDEPENDENCE_BIND_AUTH = with("INDEPENDENCE_BIND_AUTH");
    public static final EventType INDEPENDENCE_BIND_CARD = with("INDEPENDENCE_BIND_CARD");

    public static final EventType SVA_BLOCK = with("SVA_BLOCK");
    public static final EventType SVA_ACTIVE = with("SVA_ACTIVE");
    public static final EventType SVA_CLOSE = with("SVA_CLOSE");

    public static final EventType LOAN = with("LOAN");
    public static final EventType AUTO_RECHARGE_MOBILE = with("AUTO_RECHARGE_MOBILE");
    public static final EventType REMOVE_BANK = with("REMOVE_BANK");

    /**
     * Instances are created through with rather than this constructor.
     */
    protected EventType(String value) {
        super(value);
    }

    /**
     * Each call returns a new instance, so DEFAULT and a later with("DEFAULT") are separate
     * objects; whether they compare equal depends on how BaseValue defines equality.
     */
    public static EventType with(String value) {
        return new EventType(value);
    }
}
