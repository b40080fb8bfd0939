/*
 * Tells whether this process holds given permissions, checked against the AppContext context with
 * the current pid and uid. checkAll does the work: checkAllPrefixed prepends a decoded prefix to
 * each name, and the three fixed checks decode permission names from the packed string before
 * calling checkAll. Every method returns false instead of throwing when anything fails.
 */
package ai.security.risk;

import ai.security.codec.StringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionChecker {

    private static final String encodedStrings = "YW5kcm9pZC5wZXJtaXNzaW9u~YW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19GSU5FX0xPQ0FUSU9O~YW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19DT0FSU0VfTE9DQVRJT04=~YW5kcm9pZC5wZXJtaXNzaW9uLkNBTUVSQQ==~YW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfRVhURVJOQUxfU1RPUkFHRQ==~YW5kcm9pZC5wZXJtaXNzaW9uLldSSVRFX0VYVEVSTkFMX1NUT1JBR0U=~";

    /**
     * An empty argument list returns true, and the first permission not granted ends the loop with
     * false.
     */
    public static boolean checkAll(String... permissions) {
        try {
            Context context = AppContext.getContext();
            for (String permission : permissions) {
                if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean checkAllPrefixed(String... permissions) {
        try {
            Context context = AppContext.getContext();
            for (String permission : permissions) {
                // Decoded from offset 18 ^ 18 = 0 on each pass, so the prefix is rebuilt for every
                // permission.
                String prefix = StringDecoder.decode(encodedStrings, 18 ^ "ai/security/risk/D".length()).toString();
                if (context.checkPermission(prefix + permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean checkDefault() {
        // Decoded from offset 149 ^ 18 = 135.
        String permission = StringDecoder.decode(encodedStrings, 149 ^ "ai/security/risk/D".length()).toString();
        return checkAll(permission);
    }

    public static boolean checkSecondaryPair() {
        // Offsets 247 ^ 18 = 229 and 190 ^ 18 = 172; both permissions must be granted.
        String first = StringDecoder.decode(encodedStrings, 247 ^ "ai/security/risk/D".length()).toString();
        String second = StringDecoder.decode(encodedStrings, 190 ^ "ai/security/risk/D".length()).toString();

        String[] permissions = { first, second };
        return checkAll(permissions);
    }

    public static boolean checkPrimaryPair() {
        // Offsets 11 ^ 18 = 25 and 92 ^ 18 = 78; both permissions must be granted.
        String first = StringDecoder.decode(encodedStrings, 11 ^ "ai/security/risk/D".length()).toString();
        String second = StringDecoder.decode(encodedStrings, 92 ^ "ai/security/risk/D".length()).toString();

        String[] permissions = { first, second };
        return checkAll(permissions);
    }
}
