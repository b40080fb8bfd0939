package com.evdatro.android.module.map.view;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Runtime permission helpers of the map screens.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Asks for one permission with the given request code; the answer comes back to the
     * activity's onRequestPermissionsResult. finishActivity: the caller means to close the screen
     * when it is refused (the screens here pass false and keep it open).
     */
    public static void requestPermission(AppCompatActivity activity, int requestId, String permission, boolean finishActivity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
    }

    /**
     * Whether permission is among the answered permissions and was granted.
     */
    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults, String permission) {
        for (int i = 0; i < grantPermissions.length; i++) {
            if (permission.equals(grantPermissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }
}
