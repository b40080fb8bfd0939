package com.evdatro.lego.android.base.utils.location.configuration;

import com.evdatro.lego.android.base.utils.location.providers.dialogprovider.DialogProvider;

/**
 * The platform location providers (GPS and network). With a GPS message, a switched-off GPS is
 * first offered to the user to switch on, in the given dialog or a plain one.
 */
public final class DefaultProviderConfiguration {
    private final String gpsMessage;
    private final DialogProvider gpsDialogProvider;

    private DefaultProviderConfiguration(Builder builder) {
        gpsMessage = builder.gpsMessage;
        gpsDialogProvider = builder.gpsDialogProvider;
    }

    public String gpsMessage() {
        return gpsMessage;
    }

    public DialogProvider gpsDialogProvider() {
        return gpsDialogProvider;
    }

    public static class Builder {
        private String gpsMessage;
        private DialogProvider gpsDialogProvider;

        public Builder gpsMessage(String message) {
            gpsMessage = message;
            return this;
        }

        public Builder gpsDialogProvider(DialogProvider provider) {
            gpsDialogProvider = provider;
            return this;
        }

        public DefaultProviderConfiguration build() {
            return new DefaultProviderConfiguration(this);
        }
    }
}
