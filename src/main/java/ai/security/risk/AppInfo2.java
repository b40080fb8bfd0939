/*
 * Static helpers that report app identity. The app id, key, label and token are native bridge
 * results cast to String. The version code and package name are read from the application Context.
 * When the Context lookup throws, these two fall back to -1 or to a decoded constant instead of
 * failing.
 */
package ai.security.risk;

import ai.security.codec.StringDecoder;
import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppInfo2 {

    private static final String encodedStrings = "~aXNvLTg4NTktMQ==~SzI=~SzM=~SzQ=~SzU=~SzEx~L2NtZGxpbmU=~SzY=~SzEw~Szc=~SzEz~Szg=~SzEy~Szk=~SzE1~SzE0~Mi4xLjI=~YW5kcm9pZC5pbnRlbnQuYWN0aW9uLk1BSU4=~MQ==~L3Byb2Mv~bG9jaw==~YW5kcm9pZC5pbnRlbnQuY2F0ZWdvcnkuTEFVTkNIRVI=~";

    public static final String lockName = "lock";

    @ARP_RISK
    public static String getAppId() {
        return (String) NativeBridge.l(43);
    }

    @ARP_RISK
    public static String getAppKey() {
        return (String) NativeBridge.l(44);
    }

    public static int getVersionCode() {
        Context context = AppContext.getContext();
        // A decoded string serves only as the monitor for the synchronized package lookup below.
        Object object = StringDecoder.decodeWith(encodedStrings, 161).toString();
        PackageInfo packageInfo = null;
        try {
            synchronized (object) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            }
        } catch (Throwable t) {
        }
        // Any Throwable from the lookup leaves packageInfo null, so callers get -1 rather than an
        // exception.
        return packageInfo != null ? packageInfo.versionCode : -1;
    }

    public static String getPackageName2() {
        try {
            return AppContext.getContext().getPackageName();
        } catch (Throwable t) {
        }
        // Reached only when getContext or getPackageName throws, and returns a fixed decoded value
        // instead.
        return StringDecoder.decodeWith(encodedStrings, 0).toString();
    }

    @ARP_RISK
    public static String getAppLabel() {
        return (String) NativeBridge.l(45);
    }

    public static String getProcPath() {
        // Returns a fixed decoded path string without touching the filesystem.
        return StringDecoder.decodeWith(encodedStrings, 101).toString();
    }

    @ARP_RISK
    public static String getAppToken() {
        return (String) NativeBridge.l(46);
    }
}
