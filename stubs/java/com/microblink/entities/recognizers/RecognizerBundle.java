// Stand-in for the Microblink document and card scanning SDK (BlinkID/BlinkCard; no served
// package): only the members the blink module calls. The SDK runs only with a licence, and the
// licence check of this stand-in always refuses (MicroblinkSDK), so no recognizer ever runs: every
// scan ends unsuccessful and every result stays empty.
package com.microblink.entities.recognizers;

import android.content.Intent;

public class RecognizerBundle {
    private final Recognizer<Recognizer.Result>[] recognizers;

    @SuppressWarnings("unchecked")
    public RecognizerBundle(Recognizer... recognizers) {
        this.recognizers = recognizers;
    }

    public Recognizer<Recognizer.Result>[] getRecognizers() {
        return recognizers;
    }

    /**
     * Reads the results a scan screen returned; none ran here, so the results stay empty.
     */
    public void loadFromIntent(Intent data) {
    }
}
