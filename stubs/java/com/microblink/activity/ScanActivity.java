// Stand-in for the Microblink document and card scanning SDK (BlinkID/BlinkCard; no served
// package): only the members the blink module calls. The SDK runs only with a licence, and the
// licence check of this stand-in always refuses (MicroblinkSDK), so no recognizer ever runs: every
// scan ends unsuccessful and every result stays empty.
package com.microblink.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The SDK's scan screen. With no licence no recognizer runs on the camera, so the scan ends at
 * once with nothing read: the screen that asked gets its request code back with no data.
 */
public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
