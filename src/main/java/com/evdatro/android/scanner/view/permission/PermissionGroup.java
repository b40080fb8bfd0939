/*
 * Groups manifest permissions into location, storage and camera arrays, which are passed as the
 * permissions argument of PermissionManager requests.
 */
package com.evdatro.android.scanner.view.permission;

import android.Manifest;

public class PermissionGroup {
    //定位权限
    public static final String[] perLocation = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    //存储权限
    public static final String[] perStorage = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    //相机权限
    public static final String[] perCamera = {Manifest.permission.CAMERA};

}
