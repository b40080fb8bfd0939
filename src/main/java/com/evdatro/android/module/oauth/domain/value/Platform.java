package com.evdatro.android.module.oauth.domain.value;

/**
 * The third-party sign-in providers, each with the name the backend knows it by.
 */
public enum Platform {
    Google("google"),
    Facebook("facebook"),
    HMS("hms"),
    Twitter("twitter"),
    UAEPASS("uaepass");

    private final String value;

    Platform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
