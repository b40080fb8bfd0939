/*
 * Base for verification kinds: each subclass passes its authKind string, and every is-method
 * defaults to false, so a subclass overrides only the check that matches it, as CVV does with
 * isCVV.
 */
package com.evdatro.android.cashdesk.domain.value.verify;

public abstract class VerifyType {
    public final String authKind;

    protected VerifyType(String authKind) {
        this.authKind = authKind;
    }

    public boolean isSMS(){
        return false;
    }
    public boolean isPassword(){
        return false;
    }
    public boolean isFinger(){
        return false;
    }
    public boolean isFaceId(){
        return false;
    }
    public boolean isCVV(){
        return false;
    }

    public String getAuthKind() {
        return authKind;
    }
}
