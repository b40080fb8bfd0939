/*
 * Runs an action once a set of runtime permissions is granted, and routes the system results to
 * one of three callbacks. runWithPermissions calls back at once if every permission is held;
 * otherwise it stores the array and asks the system. The host activity must forward
 * onRequestPermissionsResult and onActivityResult here. After a denial the caller can use
 * gotoSettings to open the app's details screen, and on return onActivityResult rechecks through
 * runWithPermissions. Only one pending callback is held, and each new request replaces it.
 */
package com.evdatro.android.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.ralrara.android.common.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PermissionsDelegate {
    /**
     * One request code is shared by the permission dialog and the settings screen; results with
     * any other code are ignored.
     */
    private static final int DEFAULT_REQUEST_PERMISSION = 30000;
    private Activity activity;
    private OnPermissionCallback mOnPermissionCallback;
    private String[] permissions;

    public interface OnPermissionCallback {
        void onPermissionDenied();

        void onPermissionGranted();

        void onPermissionRefused();
    }

    public PermissionsDelegate(Activity activity) {
        this.activity = activity;
    }

    public void runWithPermissions(String[] permissions, OnPermissionCallback onPermissionCallback) {
        this.mOnPermissionCallback = onPermissionCallback;
        // When everything is already held, the callback fires but stays stored, unlike the result
        // path, which clears it after firing.
        if (EasyPermissions.hasPermissions(this.activity, permissions)) {
            if (onPermissionCallback != null) {
                onPermissionCallback.onPermissionGranted();
            }
            return;
        }
        // Stored only when a request is actually made, so onActivityResult can repeat the same
        // check later.
        this.permissions = permissions;
        ActivityCompat.requestPermissions(this.activity, permissions, DEFAULT_REQUEST_PERMISSION);
    }

    public void gotoSettings(String[] permissions, OnPermissionCallback onPermissionCallback) {
        this.permissions = permissions;
        this.mOnPermissionCallback = onPermissionCallback;
        // Opens the system app-details settings screen for this package. The result returns to the
        // activity under the same request code.
        this.activity.startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", this.activity.getPackageName(), null)), DEFAULT_REQUEST_PERMISSION);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> requestPermissions = new ArrayList<>();
        Collections.addAll(requestPermissions, permissions);
        EasyPermissions.somePermissionPermanentlyDenied(this.activity, requestPermissions);
        if (requestCode == DEFAULT_REQUEST_PERMISSION) {
            // Success is decided by asking whether every permission is held now, not by reading
            // grantResults. An empty array falls through to the denial branches.
            if (permissions.length > 0 && EasyPermissions.hasPermissions(this.activity, permissions)) {
                OnPermissionCallback onPermissionCallback = this.mOnPermissionCallback;
                if (onPermissionCallback != null) {
                    onPermissionCallback.onPermissionGranted();
                    this.mOnPermissionCallback = null;
                }
            } else if (EasyPermissions.somePermissionPermanentlyDenied(this.activity, requestPermissions)) {
                OnPermissionCallback onPermissionCallback = this.mOnPermissionCallback;
                if (onPermissionCallback != null) {
                    onPermissionCallback.onPermissionRefused();
                    this.mOnPermissionCallback = null;
                }
            } else {
                OnPermissionCallback onPermissionCallback = this.mOnPermissionCallback;
                if (onPermissionCallback != null) {
                    onPermissionCallback.onPermissionDenied();
                    this.mOnPermissionCallback = null;
                }
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored. Coming back from settings with a callback still pending
        // just repeats the check, which either grants or asks again.
        if (requestCode == DEFAULT_REQUEST_PERMISSION && this.mOnPermissionCallback != null) {
            runWithPermissions(this.permissions, this.mOnPermissionCallback);
        }
    }
}
