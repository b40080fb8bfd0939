// Stand-in for the Microblink document and card scanning SDK (BlinkID/BlinkCard; no served
// package): only the members the blink module calls. The SDK runs only with a licence, and the
// licence check of this stand-in always refuses (MicroblinkSDK), so no recognizer ever runs: every
// scan ends unsuccessful and every result stays empty.
package com.microblink.directApi;

import android.content.Context;
import android.graphics.Bitmap;

import com.microblink.MicroblinkSDK;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.metadata.MetadataCallbacks;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.view.recognition.ScanResultListener;

/**
 * Recognizes still images. Without a licence it never gets READY: initialize reports the error
 * and every recognition ends unsuccessful.
 */
public final class RecognizerRunner {
    public enum State {
        OFFLINE, READY, WORKING
    }

    private static final RecognizerRunner INSTANCE = new RecognizerRunner();

    private State state = State.OFFLINE;
    private MetadataCallbacks metadataCallbacks;

    public static RecognizerRunner getSingletonInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, RecognizerBundle bundle, DirectApiErrorListener errorListener) {
        state = State.OFFLINE;
        if (errorListener != null) {
            errorListener.onRecognizerError(MicroblinkSDK.unlicensed());
        }
    }

    public void setMetadataCallbacks(MetadataCallbacks callbacks) {
        this.metadataCallbacks = callbacks;
    }

    public State getCurrentState() {
        return state;
    }

    public void resetRecognitionState() {
    }

    public void recognizeBitmap(Bitmap bitmap, Orientation orientation, ScanResultListener listener) {
        listener.onScanningDone(RecognitionSuccessType.UNSUCCESSFUL);
    }

    public void terminate() {
        state = State.OFFLINE;
    }
}
