package com.evdatro.android.scanner.view.permission;

import java.util.List;

/**
 * Told by PermissionManager when a request is refused: reject for any refused permission,
 * denied when every refused one is refused for good and none was granted.
 */
public interface PermissionCallback {

    void onPermissionDenied(int requestCode, List<String> permissions);

    void onPermissionReject(int requestCode, List<String> rejectPermissionList);
}
