/*
 * Request codes for the location, storage and camera permission requests.
 */
package com.evdatro.android.scanner.view.permission;

public class PermissionCode {

    public static final int locationCode = 0x3E9;
    public static final int storageCode = 0x3EA;
    public static final int cameraCode = 0x3EB;

}
