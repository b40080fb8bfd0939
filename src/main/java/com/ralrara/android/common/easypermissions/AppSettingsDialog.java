/*
 * Shows a fixed dialog that sends the user to this app's system settings page. The Builder
 * collects a host, an Activity for context and strings, optional texts and a request code; build()
 * copies them into an immutable instance that show() turns into an AlertDialog. The host decides
 * who starts the settings screen. When the host is a Fragment, the settings result comes back to
 * that fragment rather than to its activity. Texts left null fall back to the platform's OK and
 * Cancel and to the module's title string.
 */
package com.ralrara.android.common.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evdatro.android.base.R;

/**
 * Asks the user to grant a permanently denied permission in this app's settings; the positive
 * button opens that settings page for a result with the request code.
 */
public class AppSettingsDialog {
    /**
     * The request code when none is set.
     */
    private static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    /**
     * The Activity or Fragment given to the Builder; show() only checks its type, to pick who
     * starts the settings screen.
     */
    private final Object host;
    /**
     * The context for building the dialog, reading strings and getting the package name; for a
     * Fragment host it is the fragment's activity.
     */
    private final Activity activity;
    /**
     * Null means the module's default title; see show() for the empty case.
     */
    private final String title;
    private final String positiveButton;
    private final String negativeButton;
    /**
     * 16061 unless the Builder's setRequestCode changed it; the host matches it in
     * onActivityResult.
     */
    private final int requestCode;

    private AppSettingsDialog(Builder builder) {
        host = builder.host;
        activity = builder.activity;
        title = builder.title;
        positiveButton = builder.positiveButton;
        negativeButton = builder.negativeButton;
        requestCode = builder.requestCode;
    }

    @SuppressWarnings("deprecation")
    public void show() {
        // The dialog can't be cancelled, so the user must press a button. The negative button has
        // no listener and only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.base_perm_settings_rationale))
                .setCancelable(false)
                .setPositiveButton(positiveButton != null ? positiveButton : activity.getString(android.R.string.ok), (dialog, which) -> {
                    // The "package:<name>" URI points the details screen at this app and not some
                    // other one.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.fromParts("package", activity.getPackageName(), null));
                    // Started through the Fragment, the result goes to that fragment's
                    // onActivityResult with the same request code.
                    if (host instanceof Fragment) {
                        ((Fragment) host).startActivityForResult(intent, requestCode);
                    } else {
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(negativeButton != null ? negativeButton : activity.getString(android.R.string.cancel), null);
        // An empty title (as some screens pass) leaves the dialog without one.
        String dialogTitle = title != null ? title : activity.getString(R.string.base_perm_settings_title);
        if (!TextUtils.isEmpty(dialogTitle)) {
            builder.setTitle(dialogTitle);
        }
        // Each show() call builds and shows a new dialog.
        builder.show();
    }

    public static class Builder {
        private final Object host;
        private final Activity activity;
        private String title;
        private String positiveButton;
        private String negativeButton;
        private int requestCode = DEFAULT_SETTINGS_REQ_CODE;

        /**
         * An Activity is both the host and the context.
         */
        public Builder(Activity activity) {
            this.host = activity;
            this.activity = activity;
        }

        public Builder(Fragment fragment) {
            this.host = fragment;
            // requireActivity throws when the fragment isn't attached, so create this Builder only
            // while it is attached.
            this.activity = fragment.requireActivity();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeButton = text;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * The dialog takes the values set so far; setters called after build() don't change it.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
