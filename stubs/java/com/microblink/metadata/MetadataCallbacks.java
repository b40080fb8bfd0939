// Stand-in for the Microblink document and card scanning SDK (BlinkID/BlinkCard; no served
// package): only the members the blink module calls. The SDK runs only with a licence, and the
// licence check of this stand-in always refuses (MicroblinkSDK), so no recognizer ever runs: every
// scan ends unsuccessful and every result stays empty.
package com.microblink.metadata;

import com.microblink.metadata.recognition.FirstSideRecognitionCallback;

public class MetadataCallbacks {
    private FirstSideRecognitionCallback firstSideRecognitionCallback;

    public void setFirstSideRecognitionCallback(FirstSideRecognitionCallback callback) {
        this.firstSideRecognitionCallback = callback;
    }

    public FirstSideRecognitionCallback getFirstSideRecognitionCallback() {
        return firstSideRecognitionCallback;
    }
}
