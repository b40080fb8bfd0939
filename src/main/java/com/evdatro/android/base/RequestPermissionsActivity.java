package com.evdatro.android.base;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdatro.android.permissions.PermissionsDelegate;

/**
 * A BaseActivity that runs code behind runtime permissions through a PermissionsDelegate, and
 * hands it the permission and settings results.
 */
public abstract class RequestPermissionsActivity extends BaseActivity {

    private final PermissionsDelegate permissionsDelegate = new PermissionsDelegate(this);

    /**
     * Calls back at once when everything is granted, else after the system prompt.
     */
    public void runWithPermissions(String[] permissions, PermissionsDelegate.OnPermissionCallback callback) {
        permissionsDelegate.runWithPermissions(permissions, callback);
    }

    /**
     * Opens this app's settings page; on return the permissions are asked again.
     */
    public void gotoSettings(String[] permissions, PermissionsDelegate.OnPermissionCallback callback) {
        permissionsDelegate.gotoSettings(permissions, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionsDelegate.onActivityResult(requestCode, resultCode, data);
    }
}
