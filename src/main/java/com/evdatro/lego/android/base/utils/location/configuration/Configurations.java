/*
 * Static factories that assemble LocationConfiguration objects through their builders. The silent
 * variants use default providers with no permission prompt. The two prompting variants set a
 * permission rationale and, only when a GPS message is given, a GPS message for the default
 * providers. customDialogConfiguration also routes both prompts through a caller-supplied
 * DialogProvider.
 */
package com.evdatro.lego.android.base.utils.location.configuration;

import android.text.TextUtils;

import com.evdatro.lego.android.base.utils.location.providers.dialogprovider.DialogProvider;

public final class Configurations {
    private Configurations() {

    }


    /**
     * Keeps tracking by default; the one-argument form lets callers turn that off.
     */
    public static LocationConfiguration silentConfiguration() {
        return silentConfiguration(true);
    }


    /**
     * Use this configuration if you dont want to display any dialogs
     *
     * @param keepTracking should keep tracking do get accurate location
     * @return silent location configuration
     */
    public static LocationConfiguration silentConfiguration(boolean keepTracking) {
        return new LocationConfiguration.Builder()
                .keepTracking(keepTracking)
                .useDefaultProviders(new DefaultProviderConfiguration.Builder()
                        .build())
                .build();
    }

    /**
     * Default configuration
     *
     * @return defaultConfiguration
     */
    public static LocationConfiguration defaultConfiguration(String permissionMessage,String gpsMessage) {
        DefaultProviderConfiguration.Builder defaultProviderConfiguration = new DefaultProviderConfiguration.Builder();
        // A null or empty gpsMessage leaves the provider builder's own default in place, while the
        // rationale message is passed through as given.
        if (!TextUtils.isEmpty(gpsMessage)){
            defaultProviderConfiguration.gpsMessage(gpsMessage);
        }
        return new LocationConfiguration.Builder()
                .askForPermission(new PermissionConfiguration.Builder()
                        .rationaleMessage(permissionMessage)
                        .build())
                .useDefaultProviders(defaultProviderConfiguration.build())
                .build();
    }

    public static LocationConfiguration customDialogConfiguration(String permissionMessage,String gpsMessage,DialogProvider dialogProvider) {
        DefaultProviderConfiguration.Builder defaultProviderConfiguration = new DefaultProviderConfiguration.Builder();
        // The dialog provider is attached to the GPS prompt only together with a non-empty
        // message; for example gpsMessage "" sets neither, yet the permission rationale below
        // still uses dialogProvider.
        if (!TextUtils.isEmpty(gpsMessage)){
            defaultProviderConfiguration.gpsMessage(gpsMessage);
            defaultProviderConfiguration.gpsDialogProvider(dialogProvider);
        }
        return new LocationConfiguration.Builder()
                .askForPermission(new PermissionConfiguration.Builder()
                        .rationaleMessage(permissionMessage)
                        .rationaleDialogProvider(dialogProvider)
                        .build())
                .useDefaultProviders(defaultProviderConfiguration
                        .build())
                .build();
    }

}
