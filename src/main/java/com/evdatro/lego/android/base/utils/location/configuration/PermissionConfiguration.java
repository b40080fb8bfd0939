/*
 * Immutable holder for the rationale message and optional custom dialog that LocationManager shows
 * before requesting the location permission; its builder hands both values over once, at build
 * time.
 */
package com.evdatro.lego.android.base.utils.location.configuration;

import com.evdatro.lego.android.base.utils.location.providers.dialogprovider.DialogProvider;

/**
 * How the location permission is asked for: the rationale shown first, in the given dialog or a
 * plain one.
 */
public final class PermissionConfiguration {
    /**
     * Shown in a plain dialog when rationaleDialogProvider is null; not used when a provider is
     * set, since that provider's own dialog is shown.
     */
    private final String rationaleMessage;
    private final DialogProvider rationaleDialogProvider;

    private PermissionConfiguration(Builder builder) {
        rationaleMessage = builder.rationaleMessage;
        rationaleDialogProvider = builder.rationaleDialogProvider;
    }

    public String rationaleMessage() {
        return rationaleMessage;
    }

    public DialogProvider rationaleDialogProvider() {
        return rationaleDialogProvider;
    }

    public static class Builder {
        private String rationaleMessage;
        private DialogProvider rationaleDialogProvider;

        public Builder rationaleMessage(String message) {
            rationaleMessage = message;
            return this;
        }

        public Builder rationaleDialogProvider(DialogProvider provider) {
            rationaleDialogProvider = provider;
            return this;
        }

        public PermissionConfiguration build() {
            return new PermissionConfiguration(this);
        }
    }
}
