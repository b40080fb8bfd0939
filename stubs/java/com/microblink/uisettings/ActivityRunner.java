// Stand-in for the Microblink document and card scanning SDK (BlinkID/BlinkCard; no served
// package): only the members the blink module calls. The SDK runs only with a licence, and the
// licence check of this stand-in always refuses (MicroblinkSDK), so no recognizer ever runs: every
// scan ends unsuccessful and every result stays empty.
package com.microblink.uisettings;

import android.app.Activity;

import com.microblink.MicroblinkSDK;

/**
 * Opens the SDK's scan screen; without a licence it refuses.
 */
public final class ActivityRunner {
    private ActivityRunner() {
    }

    public static void startActivityForResult(Activity activity, int requestCode, UISettings settings) {
        throw MicroblinkSDK.unlicensed();
    }
}
