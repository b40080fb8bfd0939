/*
 * Reports whether the app's own process is in the background. It asks ActivityManager for the
 * running processes and checks the importance of the one whose name equals the package name.
 */
package com.evdatro.android.push.view.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class BackgroundUtils {

    private static final String TAG = "LIB_PUSH";

    /**
     * 应用是否运行在后台
     * @param context 上下文
     * @return 是否后台
     */
    public static boolean isBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // The first process named like the package decides the result: only IMPORTANCE_BACKGROUND
        // counts as background, and any other importance reports foreground.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.d(TAG, "app 后台"
                            + appProcess.processName);
                    return true;
                } else {
                    Log.d(TAG, "app 前台"
                            + appProcess.processName);
                    return false;
                }
            }
        }
        // When no process matches the package name, the app is reported as not in the background.
        return false;
    }
}
