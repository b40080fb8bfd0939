// Stand-in for the Microblink document and card scanning SDK (BlinkID/BlinkCard; no served
// package): only the members the blink module calls. The SDK runs only with a licence, and the
// licence check of this stand-in always refuses (MicroblinkSDK), so no recognizer ever runs: every
// scan ends unsuccessful and every result stays empty.
package com.microblink;

import android.content.Context;

public final class MicroblinkSDK {
    private MicroblinkSDK() {
    }

    /**
     * The licence server of this stand-in refuses every licence.
     */
    public static void setLicenseFile(String licenseFile, Context context) throws InvalidLicenceKeyException {
        throw new InvalidLicenceKeyException("No valid licence for " + context.getPackageName());
    }

    static boolean isLicensed() {
        return false;
    }

    public static class InvalidLicenceKeyException extends RuntimeException {
        public InvalidLicenceKeyException(String message) {
            super(message);
        }
    }

    /**
     * Thrown by whatever needs a licence when none was accepted.
     */
    public static IllegalStateException unlicensed() {
        return new IllegalStateException("Microblink SDK is not licensed");
    }
}
