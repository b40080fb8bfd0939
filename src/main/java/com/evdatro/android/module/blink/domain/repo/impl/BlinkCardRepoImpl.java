/*
 * Drives bank card scanning with Microblink's BlinkCardRecognizer across two calls that share this
 * object's fields. openBlinkCardFromCamera builds a fresh recognizer and bundle, remembers the
 * request code and starts the scanner activity. onBindCardActivityResult later reads the result
 * back through that same bundle. Result.trying wraps each call, so a thrown exception comes back
 * as a ModelError.
 */
package com.evdatro.android.module.blink.domain.repo.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkcard.BlinkCardRecognizer;
import com.microblink.results.date.Date;
import com.microblink.uisettings.ActivityRunner;
import com.microblink.uisettings.BlinkCardUISettings;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.blink.BLinkManager;
import com.evdatro.android.module.blink.R;
import com.evdatro.android.module.blink.domain.entity.BinkCardResult;
import com.evdatro.android.module.blink.domain.repo.BlinkCardRepo;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Locale;
import java.util.Objects;

/**
 * Scans a bank card with the camera; the result gives number, expiry (MM/yy), CVV and holder.
 */
public class BlinkCardRepoImpl implements BlinkCardRepo {
    /**
     * Request code of the last camera launch; it is 0 before any launch, so a result carrying 0
     * passes the check and then fails on the null bundle.
     */
    private int mRequestCode;
    /**
     * Replaced on each launch, and the result must be read from the same recognizer and bundle the
     * launch used.
     */
    private BlinkCardRecognizer recognizer;
    private RecognizerBundle recognizerBundle;

    @Override
    public Result<ModelError, Nothing> initBlinkCard(Context context) {
        return Result.trying(() -> {
            Objects.requireNonNull(context, "context can not be null.");
            recognizer = new BlinkCardRecognizer();
            recognizerBundle = new RecognizerBundle(recognizer);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, Nothing> openBlinkCardFromCamera(Activity activity, int requestCode) {
        // Each launch runs initBlinkCard first, which discards any earlier recognizer; an init
        // failure stops the launch.
        return initBlinkCard(activity).flatMap(__ -> Result.trying(() -> {
            this.mRequestCode = requestCode;
            BlinkCardUISettings settings = new BlinkCardUISettings(recognizerBundle);
            settings.setBeepSoundResourceID(R.raw.beep);
            ActivityRunner.startActivityForResult(activity, requestCode, settings);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, Nothing> onBindCardActivityResult(int requestCode, int resultCode, Intent data, BLinkManager.BlinkCardListener listener) {
        return Result.trying(() -> {
            // A mismatch throws, which trying turns into a Left, and the listener is not called in
            // that case.
            if (requestCode != mRequestCode) {
                throw new RuntimeException("request code does not match");
            }
            // A cancelled scan, missing data or no earlier launch all fall through to onError.
            if (resultCode == Activity.RESULT_OK && data != null && recognizerBundle != null) {
                // Loads the scanned state into the recognizer held by the bundle, which getResult
                // then reads.
                recognizerBundle.loadFromIntent(data);
                BlinkCardRecognizer.Result result = recognizer.getResult();
                if (result.getResultState() == Recognizer.Result.State.Valid) {
                    BinkCardResult cardResult = new BinkCardResult();
                    cardResult.cardNo = result.getCardNumber();
                    Date expiry = result.getExpiryDate().getDate();
                    if (expiry != null) {
                        // Formats a two-digit month and year: month 3 of 2027 gives "03/27". A
                        // missing date leaves expiryDate null.
                        cardResult.expiryDate = String.format(Locale.ROOT, "%02d/%02d", expiry.getMonth(), expiry.getYear() % 100);
                    }
                    cardResult.cvv = result.getCvv();
                    cardResult.name = result.getOwner();
                    listener.onBindCardSuccess(cardResult);
                    return Nothing.instance;
                }
            }
            // Reached for every outcome that is not Valid; only a Valid result calls
            // onBindCardSuccess.
            Log.d("LIB_BLINK", "onBindCardActivityResult recognize failed");
            listener.onError("recognize failed!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }
}
