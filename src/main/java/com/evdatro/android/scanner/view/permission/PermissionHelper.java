/*
 * Opens the system permission request for an Activity or an AndroidX Fragment.
 */
package com.evdatro.android.scanner.view.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

public class PermissionHelper {

    public void requestPermission(Object object, int requestCode, String[] permissions){
        if(object instanceof Activity){
            ActivityCompat.requestPermissions((Activity)object, permissions,
                    requestCode);
        }else {
            ((Fragment)object).requestPermissions(permissions,requestCode);
        }
    }
}
