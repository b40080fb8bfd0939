/*
 * Maps the bridge's request codes to Android runtime permissions and runs the check-then-ask
 * cycle. requestPermission answers its callback at once when every permission of the code is held.
 * Otherwise it starts the system request with the code as request code, and the activity passes
 * the system's result to onRequestPermissionResult. That method reports to the activity itself,
 * and only when it implements PermissionCallback. The callback given to requestPermission is used
 * only in the already-granted case.
 */
package com.evdatro.android.webview.view.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks the system for the permissions behind the request codes of the web bridge and applets, and
 * answers the PermissionCallback of the screen that asked.
 */
public class PermissionManager {

    private static final PermissionManager INSTANCE = new PermissionManager();

    /**
     * Request code to the system permissions it needs: 10001 location, 10002 album, 10003 camera,
     * 10004 contacts, 10005 storage, 10006 video recording, 10007 call log, 10008 SMS, 10010
     * share.
     */
    private static final SparseArray<String[]> PERMISSIONS = new SparseArray<>();

    static {
        PERMISSIONS.put(10001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        PERMISSIONS.put(10002, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        PERMISSIONS.put(10003, new String[]{Manifest.permission.CAMERA});
        PERMISSIONS.put(10004, new String[]{Manifest.permission.READ_CONTACTS});
        PERMISSIONS.put(10005, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        PERMISSIONS.put(10006, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
        PERMISSIONS.put(10007, new String[]{Manifest.permission.READ_CALL_LOG});
        PERMISSIONS.put(10008, new String[]{Manifest.permission.READ_SMS});
        // Codes 10005 and 10010 need the same permission. Code 10009 and any unlisted code have no
        // entry.
        PERMISSIONS.put(10010, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, int code) {
        // A code with no entry gives an empty list, so the loop never runs and it counts as
        // granted.
        for (String permission : permissionsOf(code)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Answers at once when everything is granted; otherwise asks the system, whose answer the
     * activity hands to onRequestPermissionResult.
     */
    public void requestPermission(Activity activity, int code, PermissionCallback callback) {
        if (hasPermission(activity, code)) {
            callback.onPermissionGranted(code);
        } else {
            // The system's answer arrives in the activity's onRequestPermissionsResult with the
            // same code.
            ActivityCompat.requestPermissions(activity, permissionsOf(code), code);
        }
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, int[] grantResults, String[] permissions) {
        // Activities that do not implement PermissionCallback get no answer at all.
        if (!(activity instanceof PermissionCallback)) {
            return;
        }
        PermissionCallback callback = (PermissionCallback) activity;
        // A null or empty result, as when the request dialog is interrupted, counts as denied, and
        // showRationale then starts true.
        boolean granted = grantResults != null && grantResults.length > 0;
        boolean showRationale = !granted;
        for (int i = 0; grantResults != null && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // For a non-empty result, showRationale becomes true if any denied permission may
                // still be asked for. For example, camera denied once gives denied(true), while
                // denied with "don't ask again" gives denied(false). This reads permissions at the
                // same index as grantResults.
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (granted) {
            callback.onPermissionGranted(requestCode);
        } else {
            callback.onPermissionDenied(showRationale, requestCode);
        }
    }

    private String[] permissionsOf(int code) {
        String[] permissions = PERMISSIONS.get(code);
        // An unknown code maps to an empty array rather than null, so the callers can loop over it
        // and pass it on.
        return permissions != null ? permissions : new String[0];
    }
}
