/*
 * Classifies a FIDO error code by logging it and then checking it against a fixed set of eighteen
 * known codes. Each known code logs a Chinese description under the tag "fidoUtil" and returns
 * true. Any other code returns false after only the first log line.
 */
package com.evdatro.android.fido.domain.error;

import android.util.Log;

public final class FidoError {

    private static final String TAG = "fidoUtil";

    /**
     * The checks are independent equality tests on distinct values, so their order does not change
     * the result. For example, 22 logs its password-input message and returns true, while 4 or 0
     * matches nothing and returns false.
     */
    public static boolean fidoError(short errorCode) {
        Log.d(TAG, "discoverErrorCallback: " + errorCode);
        // 255 is the code whose message marks an unknown FIDO authentication error.
        if (255 == errorCode) {
            Log.d(TAG, "FIDO认证未知错误");
            return true;
        }

        if (9 == errorCode) {
            Log.d(TAG, "获取FacetID失败");
            return true;
        }

        if (6 == errorCode) {
            Log.d(TAG, "FIDO认证协议传输错误");
            return true;
        }

        if (8 == errorCode) {
            Log.d(TAG, "开启认证失败");
            return true;
        }

        if (7 == errorCode) {
            Log.d(TAG, "您的应用不在FIDO允许范围内");
            return true;
        }

        if (3 == errorCode) {
            Log.d(TAG, "用户中止开启认证");
            return true;
        }

        if (5 == errorCode) {
            Log.d(TAG, "没有可用的认证设备");
            return true;
        }

        if (19 == errorCode) {
            Log.d(TAG, "指纹错误三次");
            return true;
        }

        if (16 == errorCode) {
            Log.d(TAG, "指纹验证次数超限，请稍候再试");
            return true;
        }

        if (36 == errorCode) {
            Log.d(TAG, "没有录入指纹");
            return true;
        }

        if (17 == errorCode) {
            Log.d(TAG, "硬件不可用，请稍候再试");
            return true;
        }


        if (21 == errorCode) {
            Log.d(TAG, "手机安全环境变化");
            return true;
        }

        if (22 == errorCode) {
            Log.d(TAG, "输入密码");
            return true;
        }

        if (32 == errorCode) {
            Log.d(TAG, "系统版本小于6.0");
            return true;
        }

        if (33 == errorCode) {
            Log.d(TAG, "没有权限");
            return true;
        }

        if (34 == errorCode) {
            Log.d(TAG, "硬件不支持");
            return true;
        }

        if (35 == errorCode) {
            Log.d(TAG, "没有锁屏密码");
            return true;
        }

        if (18 == errorCode) {
            Log.d(TAG, "指纹集发生变化");
            return true;
        }
        // Reached only by codes outside the eighteen listed, such as negative values or 0.
        return false;
    }
}
