/*
 * Drives one location request through permission, GPS and update stages, calling the
 * LocationListener at each one. get() goes straight to the GPS check when fine or coarse
 * permission is held. Otherwise it shows a rationale and requests the permission from the fragment
 * or activity, continuing in onRequestPermissionsResult. checkGps may first show a dialog offering
 * the location settings, then startUpdates registers one platform listener with each enabled
 * provider on the main looper. The first fix stops updates unless keepTracking is set, and
 * onDestroy removes updates and dismisses the last dialog shown.
 */
package com.evdatro.lego.android.base.utils.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evdatro.lego.android.base.utils.location.configuration.DefaultProviderConfiguration;
import com.evdatro.lego.android.base.utils.location.configuration.LocationConfiguration;
import com.evdatro.lego.android.base.utils.location.configuration.PermissionConfiguration;
import com.evdatro.lego.android.base.utils.location.helper.logging.DefaultLogger;
import com.evdatro.lego.android.base.utils.location.helper.logging.Logger;
import com.evdatro.lego.android.base.utils.location.listener.DialogListener;
import com.evdatro.lego.android.base.utils.location.listener.LocationListener;
import com.evdatro.lego.android.base.utils.location.providers.dialogprovider.DialogProvider;
import com.evdatro.lego.android.base.utils.location.providers.dialogprovider.DialogViewInterface;

/**
 * One location request over the platform's GPS and network providers. get() checks the
 * permission (asking for it with a rationale when configured and an activity or fragment is
 * there), offers to switch GPS on when configured, then reports the first location (and more when
 * keepTracking). The host forwards onRequestPermissionsResult; onDestroy stops everything.
 */
public class LocationManager {
    /**
     * Values passed to onProcessTypeChanged.
     */
    public static final int PROCESS_ASKING_PERMISSIONS = 1;
    public static final int PROCESS_GETTING_LOCATION = 2;

    /**
     * Values passed to onLocationFailed.
     */
    public static final int FAIL_PERMISSION_DENIED = 2;
    public static final int FAIL_GPS_NOT_ENABLED = 4;
    public static final int FAIL_NO_PROVIDER = 6;

    private static final String TAG = "LocationManager";
    /**
     * Request code matched in onRequestPermissionsResult; results carrying other codes are
     * ignored.
     */
    private static final int REQUEST_PERMISSION = 23;
    /**
     * Either permission is enough: hasPermission passes when one of them is granted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Context context;
    private final Activity activity;
    private final Fragment fragment;
    private final LocationConfiguration configuration;
    private final LocationListener listener;
    private final Logger logger = new DefaultLogger();
    private final android.location.LocationManager platform;
    /**
     * The last plain dialog shown by ask; only that one is dismissed in onDestroy.
     */
    private AlertDialog dialog;
    /**
     * The last provider dialog shown by ask; onDestroy dismisses it whether or not it is still
     * showing.
     */
    private DialogViewInterface providerDialog;
    /**
     * True while at least one provider has updates registered; stopUpdates uses it to skip
     * removeUpdates when nothing was registered.
     */
    private boolean updating;

    /**
     * One listener object serves both providers, so a single removeUpdates call unregisters them
     * together.
     */
    private final android.location.LocationListener platformListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Stopping before forwarding means a one-shot request ends after the first fix from
            // either provider.
            if (!configuration.keepTracking()) {
                stopUpdates();
            }
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            listener.onStatusChanged(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            listener.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            listener.onProviderDisabled(provider);
        }
    };

    private LocationManager(Builder builder) {
        context = builder.context;
        activity = builder.activity;
        fragment = builder.fragment;
        configuration = builder.configuration;
        listener = builder.listener;
        // Null when the service is unavailable; checkGps then treats GPS as off and startUpdates
        // reports FAIL_NO_PROVIDER.
        platform = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private Activity host() {
        // An explicit activity wins; a fragment that is not attached gives null, which rules out
        // the permission and GPS dialogs.
        return activity != null ? activity : fragment != null ? fragment.getActivity() : null;
    }

    private boolean hasPermission() {
        for (String permission : PERMISSIONS) {
            // Returns as soon as one permission is granted, so coarse access alone counts.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the request.
     */
    public void get() {
        // Already granted: onPermissionGranted(true), and no dialog is shown.
        if (hasPermission()) {
            listener.onPermissionGranted(true);
            checkGps();
            return;
        }
        PermissionConfiguration permission = configuration.permissionConfiguration();
        Activity host = host();
        // Without a permission configuration or a host there is nothing to ask with, so the
        // request fails at once.
        if (permission == null || host == null) {
            listener.onLocationFailed(FAIL_PERMISSION_DENIED);
            return;
        }
        listener.onProcessTypeChanged(PROCESS_ASKING_PERMISSIONS);
        // The rationale comes before the system prompt; declining it fails without the system ever
        // being asked.
        ask(host, permission.rationaleMessage(), permission.rationaleDialogProvider(), this::requestPermission,
                () -> listener.onLocationFailed(FAIL_PERMISSION_DENIED));
    }

    @SuppressWarnings("deprecation")
    private void requestPermission() {
        // host() was non-null to reach here, so the fragment or the activity is set; the fragment
        // is preferred so its own onRequestPermissionsResult receives the answer.
        if (fragment != null) {
            fragment.requestPermissions(PERMISSIONS, REQUEST_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PERMISSION);
        }
    }

    /**
     * To be forwarded from the host's own onRequestPermissionsResult.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // Checks the live permission state rather than grantResults, so granting either permission
        // counts and a cancelled prompt with empty results fails.
        if (hasPermission()) {
            listener.onPermissionGranted(false);
            checkGps();
        } else {
            listener.onLocationFailed(FAIL_PERMISSION_DENIED);
        }
    }

    private void checkGps() {
        DefaultProviderConfiguration providers = configuration.defaultProviderConfiguration();
        Activity host = host();
        // A missing platform service counts as GPS off.
        boolean gpsOn = platform != null && platform.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // The dialog is offered only when GPS is off, a host exists and the message is non-empty;
        // otherwise updates start directly, possibly with the network provider alone.
        if (!gpsOn && host != null && providers.gpsMessage() != null && !providers.gpsMessage().isEmpty()) {
            // Both answers lead to startUpdates; yes first opens the location source settings.
            ask(host, providers.gpsMessage(), providers.gpsDialogProvider(),
                    () -> {
                        // Updates start right after the settings screen opens, not when the user
                        // returns, so GPS may still be off and only network used; with neither on,
                        // startUpdates reports FAIL_GPS_NOT_ENABLED.
                        host.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        startUpdates();
                    },
                    this::startUpdates);
            return;
        }
        startUpdates();
    }

    /**
     * Shows the message in the provider's dialog, or a plain one, and runs yes or no.
     */
    private void ask(Activity host, String message, DialogProvider provider, Runnable yes, Runnable no) {
        // With a provider the message argument is not used; the provider's dialog and its listener
        // carry the answer.
        if (provider != null) {
            provider.setDialogListener(new DialogListener() {
                @Override
                public void onPositiveButtonClick() {
                    yes.run();
                }

                @Override
                public void onNegativeButtonClick() {
                    no.run();
                }
            });
            // Kept for onDestroy; a later ask replaces the reference.
            providerDialog = provider.getDialog(host);
            providerDialog.show();
            return;
        }
        // Not cancelable, so the user must pick a button and exactly one of yes or no runs.
        dialog = new AlertDialog.Builder(host)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, which) -> yes.run())
                .setNegativeButton(android.R.string.cancel, (d, which) -> no.run())
                .show();
    }

    @SuppressLint("MissingPermission")
    private void startUpdates() {
        // Reported even when the request then fails just below.
        listener.onProcessTypeChanged(PROCESS_GETTING_LOCATION);
        if (platform == null) {
            listener.onLocationFailed(FAIL_NO_PROVIDER);
            return;
        }
        boolean requested = false;
        // GPS first, then network; both are registered when both are enabled, at most one update
        // per second and no minimum distance.
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER}) {
            try {
                if (platform.isProviderEnabled(provider)) {
                    platform.requestLocationUpdates(provider, 1000L, 0f, platformListener, Looper.getMainLooper());
                    requested = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // A provider that throws is logged and skipped, so the other may still be used.
                logger.logE(TAG, "cannot use " + provider + ": " + e.getMessage());
            }
        }
        // One successful registration is enough; a failing provider is not retried.
        updating = requested;
        if (!requested) {
            // Also reached when both providers exist but are switched off.
            listener.onLocationFailed(FAIL_GPS_NOT_ENABLED);
        }
    }

    private void stopUpdates() {
        // Skips removeUpdates when nothing was registered, so repeated calls do nothing.
        if (updating && platform != null) {
            platform.removeUpdates(platformListener);
        }
        updating = false;
    }

    /**
     * Stops the updates and closes an open dialog.
     */
    public void onDestroy() {
        stopUpdates();
        // Only dismissed while still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (providerDialog != null) {
            providerDialog.dismiss();
        }
    }

    /**
     * Values are copied as given; context, configuration and listener are used without null
     * checks, so all three must be set before get().
     */
    public static class Builder {
        private final Context context;
        private Activity activity;
        private Fragment fragment;
        private LocationConfiguration configuration;
        private LocationListener listener;

        /**
         * Used for the system service and the permission checks; dialogs use the host activity
         * instead.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder configuration(LocationConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        /**
         * Receives every stage, fix and failure of the request.
         */
        public Builder notify(LocationListener listener) {
            this.listener = listener;
            return this;
        }

        public LocationManager build() {
            return new LocationManager(this);
        }
    }
}
