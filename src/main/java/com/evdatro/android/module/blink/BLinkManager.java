/*
 * Holds one ApplicationService and forwards each public call except getInstance to it, so callers
 * never handle Result values. A failure only becomes an error log line under LIB_BLINK, and every
 * call returns nothing either way. Camera flows take two steps: an open method starts the scanner
 * under a request code, and the matching on...ActivityResult call from the host's onActivityResult
 * delivers the outcome to a listener. Gallery flows pair an open method with a decode of the
 * chosen Uri or Uris. onDestroy releases the passport and Emirates ID parts.
 */
package com.evdatro.android.module.blink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.blink.domain.entity.BinkCardResult;
import com.evdatro.android.module.blink.domain.entity.EIDResult;
import com.evdatro.android.module.blink.domain.entity.PassportResult;
import com.evdatro.android.module.blink.domain.service.ApplicationService;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

/**
 * Process-wide entry of document and card scanning (Microblink): passport, Emirates ID and bank
 * card, from the camera or from gallery images. Failures are logged; outcomes reach the listeners.
 */
public final class BLinkManager {
    /**
     * Log tag for the failure lines written by log.
     */
    private static final String TAG = "LIB_BLINK";

    /**
     * Shared by the passport and Emirates ID flows: a passport comes with one image, an Emirates
     * ID with a front and a back.
     */
    public interface BlinkPassportListener {
        void onPassportSuccess(PassportResult passportResult, Bitmap bitmap);

        void onEIDSuccess(EIDResult eidResult, Bitmap frontBitmap, Bitmap backBitmap);

        void onError(String msg);
    }

    public interface BlinkCardListener {
        void onBindCardSuccess(BinkCardResult binkCardResult);

        void onError(String msg);
    }

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final BLinkManager INSTANCE = new BLinkManager();

    private final ApplicationService service = new ApplicationService();

    private BLinkManager() {
    }

    public static BLinkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        log("init", service.init(context));
    }

    public void openPassportFromCamera(Activity activity, int requestCode) {
        log("openPassportFromCamera", service.openPassportFromCamera(activity, requestCode));
    }

    /**
     * requestCode should be the one given to openPassportFromCamera; whatever the service does
     * with a mismatch, a failure is only logged here.
     */
    public void onPassportActivityResult(int requestCode, int resultCode, Intent data, BlinkPassportListener listener) {
        log("onPassportActivityResult", service.onPassportActivityResult(requestCode, resultCode, data, listener));
    }

    public void openPassportFromGallery(Context context) {
        log("openPassportFromGallery", service.openPassportFromGallery(context));
    }

    public void decodeUriFromGallery(Context context, Uri uri, BlinkPassportListener listener) {
        log("decodeUriFromGallery", service.decodeUriFromGallery(context, uri, listener));
    }

    public void openEmiratesIDFromCamera(Activity activity, int requestCode) {
        log("openEmiratesIDFromCamera", service.openEmiratesIDFromCamera(activity, requestCode));
    }

    public void onEmiratesIDActivityResult(Context context, int requestCode, int resultCode, Intent data, BlinkPassportListener listener) {
        log("onEmiratesIDActivityResult", service.onEmiratesIDActivityResult(context, requestCode, resultCode, data, listener));
    }

    public void openEmiratesFromGallery(Context context) {
        log("openEmiratesFromGallery", service.openEmiratesFromGallery(context));
    }

    public void decodeEmirateIDFromGallery(Context context, Uri frontUri, Uri backUri, BlinkPassportListener listener) {
        log("decodeEmirateIDFromGallery", service.decodeEmirateIDFromGallery(context, frontUri, backUri, listener));
    }

    public void openBlinkCardFromCamera(Activity activity, int requestCode) {
        log("openBlinkCardFromCamera", service.openBlinkCardFromCamera(activity, requestCode));
    }

    public void onBindCardActivityResult(int requestCode, int resultCode, Intent data, BlinkCardListener listener) {
        log("onBindCardActivityResult", service.onBindCardActivityResult(requestCode, resultCode, data, listener));
    }

    /**
     * Releases the recognizers of the passport and Emirates ID flows.
     */
    public void onDestroy() {
        // A Left from the first release does not stop the second from running, because each result
        // is only logged.
        log("onPassportDestroy", service.onPassportDestroy());
        log("onEmiratesIDDestroy", service.onEmiratesIDDestroy());
    }

    /**
     * Writes a line only when result holds a ModelError, naming the step and the error's message;
     * a success writes nothing.
     */
    private static void log(String step, Result<ModelError, Nothing> result) {
        result.leftValue().foreach(e -> Log.e(TAG, step + " failed: " + e.message));
    }
}
