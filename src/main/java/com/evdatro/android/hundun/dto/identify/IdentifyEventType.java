/*
 * Defines string-valued identify event types as an open class rather than an enum. Callers can
 * create further types through with(), and subclasses can create them through the protected
 * constructor. Each constant is built by with(), which wraps its name string as the value.
 */
package com.evdatro.android.hundun.dto.identify;

public class IdentifyEventType {
    /**
     * Each constant's value is the same as its field name, so value alone identifies the type.
     */
    public static final IdentifyEventType DEFAULT = with("DEFAULT");

    public static final IdentifyEventType SILENT_LOGIN = with("SILENT_LOGIN");
    public static final IdentifyEventType USERNAME_PASSWORD_LOGIN = with("USERNAME_PASSWORD_LOGIN");
    public static final IdentifyEventType THIRD_PARTY_LOGIN = with("THIRD_PARTY_LOGIN");
    public static final IdentifyEventType SILENT_REGISTRATION = with("SILENT_REGISTRATION");
    public static final IdentifyEventType REGISTRATION = with("REGISTRATION");

    public static final IdentifyEventType PAYMENT = with("PAYMENT");
    public static final IdentifyEventType GUARD_EVENT = with("GUARD_EVENT");
    public static final IdentifyEventType THIRD_PARTY_REGISTRATION = with("THIRD_PARTY_REGISTRATION");
    public static final IdentifyEventType DIGITAL_PAYMENT = with("DIGITAL_PAYMENT");
    public static final IdentifyEventType SIGN_WITHHOLD = with("SIGN_WITHHOLD");
    public static final IdentifyEventType THIRD_PARTY_BIND = with("THIRD_PARTY_BIND");
    public static final IdentifyEventType THIRD_PARTY_UNBIND = with("THIRD_PARTY_UNBIND");
    public static final IdentifyEventType FORGET_PASSWORD = with("FORGET_PASSWORD");
    public static final IdentifyEventType CHANGE_PASSWORD = with("CHANGE_PASSWORD");
    public static final IdentifyEventType CHANGE_MOBILE = with("CHANGE_MOBILE");
    public static final IdentifyEventType ACCOUNT_CANCEL = with("ACCOUNT_CANCEL");
    public static final IdentifyEventType INDEPENDENCE_BIND_AUTH = with("INDEPENDENCE_BIND_AUTH");
    public static final IdentifyEventType INDEPENDENCE_BIND_CARD = with("INDEPENDENCE_BIND_CARD");
    public static final IdentifyEventType SVA_BLOCK = with("SVA_BLOCK");
    public static final IdentifyEventType SVA_ACTIVE = with("SVA_ACTIVE");
    public static final IdentifyEventType SVA_CLOSE = with("SVA_CLOSE");
    public static final IdentifyEventType LOAN = with("LOAN");
    public static final IdentifyEventType AUTO_RECHARGE_MOBILE = with("AUTO_RECHARGE_MOBILE");
    public static final IdentifyEventType AAE_OPEN = with("AAE_OPEN");
    public static final IdentifyEventType AAE_ADD_BENEFICIARY = with("AAE_ADD_BENEFICIARY");
    public static final IdentifyEventType AAE_DOWNLOAD_RECEIPTS = with("AAE_DOWNLOAD_RECEIPTS");
    public static final IdentifyEventType CHANGE_UID = with("CHANGE_UID");

    /**
     * Always returns a new instance. Since equals and hashCode are not overridden, with("PAYMENT")
     * is neither == to PAYMENT nor equals to it, so match event types by comparing their value
     * strings.
     */
    public static IdentifyEventType with(String value){
        return new IdentifyEventType(value);
    }
    /**
     * Protected, so outside this package only subclasses call it directly; other code goes through
     * with().
     */
    protected IdentifyEventType(String value) {
        this.value = value;
    }
    /**
     * The only state, fixed at construction and never checked for null.
     */
    public final String value;


}
