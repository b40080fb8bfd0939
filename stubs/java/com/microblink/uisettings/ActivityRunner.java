// Stand-in for the Microblink document and card scanning SDK (BlinkID/BlinkCard; no served
// package): only the members the blink module calls. The SDK runs only with a licence, and the
// licence check of this stand-in always refuses (MicroblinkSDK), so no recognizer ever runs: every
// scan ends unsuccessful and every result stays empty.
package com.microblink.uisettings;

import android.app.Activity;
import android.content.Intent;

import com.microblink.activity.ScanActivity;

/**
 * Opens the SDK's scan screen, whose result comes back to the activity under the request code.
 */
public final class ActivityRunner {
    private ActivityRunner() {
    }

    public static void startActivityForResult(Activity activity, int requestCode, UISettings settings) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), requestCode);
    }
}
