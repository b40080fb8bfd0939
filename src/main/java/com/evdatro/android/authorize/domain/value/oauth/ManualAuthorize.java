/*
 * Two-valued flag for whether authorization needs a manual step, holding its boolean.
 */
package com.evdatro.android.authorize.domain.value.oauth;

public enum ManualAuthorize {
    YES(true),
    NO(false),

    ;

    public final boolean value;

    private ManualAuthorize(boolean value) {
        this.value = value;
    }

    /**
     * Maps true to YES and false to NO.
     */
    public static ManualAuthorize with(boolean value) {
        return value ? YES : NO;
    }
}
