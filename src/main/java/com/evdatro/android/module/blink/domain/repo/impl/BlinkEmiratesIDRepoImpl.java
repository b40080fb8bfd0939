/*
 * Reads UAE identity and resident cards with the Microblink BlinkID combined recognizer by two
 * routes, and hands the parsed fields and saved card images to a BlinkPassportListener. The camera
 * route starts the BlinkID scanning activity. It later parses the returned Intent in
 * onEmiratesIDActivityResult, using the same recognizer and bundle fields, so both calls must run
 * on one instance with a matching request code. The gallery route sets up a shared
 * RecognizerRunner and decodes the front image. After the first-side callback it decodes and
 * recognizes the back image, then builds the result from the recognizer's combined output. Both
 * routes end in saveBitmapToFile, which writes images on a backend thread and reports success on
 * the UI thread.
 */
package com.evdatro.android.module.blink.domain.repo.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.microblink.directApi.DirectApiErrorListener;
import com.microblink.directApi.RecognizerRunner;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.generic.BlinkIdCombinedRecognizer;
import com.microblink.entities.recognizers.blinkid.generic.ClassFilter;
import com.microblink.entities.recognizers.blinkid.generic.RecognitionModeFilter;
import com.microblink.entities.recognizers.blinkid.generic.classinfo.ClassInfo;
import com.microblink.entities.recognizers.blinkid.generic.classinfo.Country;
import com.microblink.entities.recognizers.blinkid.generic.classinfo.Type;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.metadata.MetadataCallbacks;
import com.microblink.metadata.recognition.FirstSideRecognitionCallback;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.results.date.Date;
import com.microblink.uisettings.ActivityRunner;
import com.microblink.uisettings.BlinkIdUISettings;
import com.microblink.uisettings.options.OcrResultDisplayMode;
import com.microblink.view.recognition.ScanResultListener;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.blink.BLinkManager;
import com.evdatro.android.module.blink.R;
import com.evdatro.android.module.blink.domain.entity.EIDResult;
import com.evdatro.android.module.blink.domain.repo.BlinkEmiratesIDRepo;
import com.evdatro.android.module.blink.domain.uitls.BitmapLoadUtils;
import com.evdatro.android.module.blink.domain.uitls.BlinkImageUtils;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.lego.android.base.utils.StringUtils;

import java.io.File;
import java.util.Objects;

/**
 * Both routes keep their progress in instance fields, so one instance must serve a whole scan,
 * from the opening call to the final listener callback.
 */
public class BlinkEmiratesIDRepoImpl implements BlinkEmiratesIDRepo {
    /**
     * Recognizer and bundle for the camera route: built lazily, reused when the activity result is
     * parsed, and cleared by onEmiratesIDDestroy.
     */
    private BlinkIdCombinedRecognizer recognizer;
    private RecognizerBundle recognizerBundle;

    /**
     * Request code stored by openEmiratesIDFromCamera; onEmiratesIDActivityResult rejects any
     * other code.
     */
    private int mRequestCode;

    @Override
    public Result<ModelError, Nothing> openEmiratesIDFromCamera(Activity activity, int requestCode) {
        return Result.trying(() -> {
            Log.d("LIB_BLINK", "openEmiratesIDFromCamera");
            // A null activity throws here, before the request code is stored, and the exception
            // reaches the caller as the ModelError produced by mapLeft.
            Objects.requireNonNull(activity, "activity can not be null.");
            mRequestCode = requestCode;
            return activity;
        }).map(mActivity -> {
            Log.d("LIB_BLINK", "openEmiratesIDFromCamera start");
            // Built only once per instance, or again after onEmiratesIDDestroy, so repeated opens
            // reuse the same recognizer and its settings.
            if (recognizer == null) {
                recognizer = new BlinkIdCombinedRecognizer();
                // Full document and face images are requested so the result handler has card sides
                // to save.
                recognizer.setReturnFullDocumentImage(true);
                recognizer.setReturnFaceImage(true);
                RecognitionModeFilter recognitionModeFilter = new RecognitionModeFilter(true, false, false, false, false, true);
                recognizer.setRecognitionModeFilter(recognitionModeFilter);
                recognizer.setClassFilter(new ClassFilter() {
                    @Override
                    public boolean classFilter(ClassInfo classInfo) {
                        // accept only UAE identity cards and resident cards
                        return classInfo.getCountry().equals(Country.UAE) &&
                                (classInfo.getType().equals(Type.ID) || classInfo.getType().equals(Type.RESIDENT_ID));
                    }

                    // ClassFilter is Parcelable because the bundle travels to the scanning
                    // activity; this filter has no fields, so there is nothing to describe or
                    // write.
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                    }
                });
            }
            // The bundle wraps the same recognizer object, so results later loaded into the bundle
            // become readable through recognizer.getResult().
            if (recognizerBundle == null) {
                recognizerBundle = new RecognizerBundle(recognizer);
            }
            // The beep resource and animated-dot OCR display only affect the scanning activity's
            // UI.
            BlinkIdUISettings settings = new BlinkIdUISettings(recognizerBundle);
            settings.setBeepSoundResourceID(R.raw.beep);
            settings.setOcrResultDisplayMode(OcrResultDisplayMode.ANIMATED_DOTS);
            // Starts the scanning activity; the outcome arrives later in the host's
            // onActivityResult, which must pass it to onEmiratesIDActivityResult with this same
            // request code.
            ActivityRunner.startActivityForResult(mActivity, mRequestCode, settings);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Parses the scanning activity's result and makes at most one listener call:
     * onEmiratesIDActivityResult itself calls onError, while a success is reported later through
     * saveBitmapToFile as onEIDSuccess.
     */
    @Override
    public Result<ModelError, Nothing> onEmiratesIDActivityResult(Context context, int requestCode, int resultCode, Intent data, BLinkManager.BlinkPassportListener listener) {
        return Result.trying(() -> {
            Log.d("LIB_BLINK", "onEmiratesIDActivityResult");
            // A mismatched code throws, so the caller gets a ModelError and the listener is not
            // called.
            if (requestCode != this.mRequestCode) {
                throw new RuntimeException("request code does not match");
            }
            if (resultCode == Activity.RESULT_OK && data != null) {
                // If this instance holds no recognizer, for example after onEmiratesIDDestroy, a
                // new one with the same image options is built so the intent data can still be
                // loaded.
                if (recognizer == null) {
                    recognizer = new BlinkIdCombinedRecognizer();
                    recognizer.setReturnFullDocumentImage(true);
                    recognizer.setReturnFaceImage(true);
                }
                if (recognizerBundle == null) {
                    recognizerBundle = new RecognizerBundle(recognizer);
                }
                // Must come before getResult, because the result is read from the recognizer that
                // this bundle wraps.
                recognizerBundle.loadFromIntent(data);

                BlinkIdCombinedRecognizer.Result result = recognizer.getResult();
                // Only a fully Valid result is accepted here; every other state falls through to
                // the generic failure at the end.
                if (result.getResultState() == Recognizer.Result.State.Valid) {
                    String resultType = result.getClassInfo().getType().name();
                    // The type is compared by enum name; anything other than ID or RESIDENT_ID is
                    // reported through onError, and the method returns without saving images.
                    if (!Type.RESIDENT_ID.name().equals(resultType) && !Type.ID.name().equals(resultType)) {
                        Log.d("LIB_BLINK", "onEmiratesIDActivityResult recognize success,but type not match!");
                        listener.onError("Current quest " + Type.RESIDENT_ID + ",but current is " + result.getClassInfo().getType().name());
                        return Nothing.instance;
                    }
                    EIDResult eidResult = new EIDResult();
                    eidResult.resultType = result.getClassInfo().getType().name();
                    String name = result.getFullName();
                    // When the full name is empty, the first and last names are joined with a
                    // single space instead.
                    if (TextUtils.isEmpty(name)) {
                        name = result.getFirstName() + " " + result.getLastName();
                    }
                    // The name is lower-cased and split on single spaces, so "JOHN SMITH" becomes
                    // ["john", "smith"]. Each word goes through StringUtils.upperFirstLetter and
                    // the words are rejoined with single spaces.
                    if (!TextUtils.isEmpty(name)) {
                        StringBuilder sb = new StringBuilder();
                        String[] split = name.toLowerCase().split(" ");
                        for (int i = 0; i < split.length; i++) {
                            sb.append(StringUtils.upperFirstLetter(split[i]));
                            if (i != split.length - 1) {
                                sb.append(" ");
                            }
                        }
                        eidResult.name = sb.toString();
                    }
                    String idn = result.getPersonalIdNumber();
                    // When the personal ID number is empty, the MRZ getOpt1 value is used instead.
                    if (TextUtils.isEmpty(idn)) {
                        idn = result.getMrzResult().getOpt1();
                    }
                    eidResult.idn = idn;
                    eidResult.nationality = result.getNationality();
                    // Dates are formatted as year-month-day with month and day zero-padded to two
                    // digits: year 1990, month 3, day 7 gives "1990-03-07". A missing date leaves
                    // the field unset.
                    if (result.getDateOfBirth().getDate() != null) {
                        Date birthDate = result.getDateOfBirth().getDate();
                        String month = birthDate.getMonth() > 9 ? birthDate.getMonth() + "" : "0" + birthDate.getMonth();
                        String day = birthDate.getDay() > 9 ? birthDate.getDay() + "" : "0" + birthDate.getDay();
                        eidResult.birthDate = birthDate.getYear() + "-" + month + "-" + day;
                    }
                    eidResult.gender = result.getSex();
                    // Uses the same zero-padded format as the birth date, so year 2030, month 11,
                    // day 5 gives "2030-11-05".
                    if (result.getDateOfExpiry().getDate() != null) {
                        Date expiryDate = result.getDateOfExpiry().getDate();
                        String expiryMonth = expiryDate.getMonth() > 9 ? expiryDate.getMonth() + "" : "0" + expiryDate.getMonth();
                        String expiryDay = expiryDate.getDay() > 9 ? expiryDate.getDay() + "" : "0" + expiryDate.getDay();
                        eidResult.expiryDate = expiryDate.getYear() + "-" + expiryMonth + "-" + expiryDay;
                    }
                    eidResult.certNo = result.getDocumentNumber();
                    eidResult.ocrServiceProvider = "microblink";
                    // The MRZ text is stored as one line with its newlines removed.
                    if (!TextUtils.isEmpty(result.getMrzResult().getMrzText())) {
                        eidResult.mrzText = result.getMrzResult().getMrzText().replace("\n", "");
                    }
                    // Either side image may be null; saveBitmapToFile then skips that file and
                    // leaves its path unset.
                    Bitmap front = null;
                    if (result.getFullDocumentFrontImage() != null) {
                        front = result.getFullDocumentFrontImage().convertToBitmap();
                    }
                    Bitmap back = null;
                    if (result.getFullDocumentBackImage() != null) {
                        back = result.getFullDocumentBackImage().convertToBitmap();
                    }
                    // Saving and the success callback run asynchronously, so this method returns
                    // before onEIDSuccess fires.
                    saveBitmapToFile(context, front, back, eidResult, listener);
                    Log.d("LIB_BLINK", "onEmiratesIDActivityResult recognize success");
                    return Nothing.instance;
                }
            }
            // Reached for a cancelled or data-less activity result and for any result state other
            // than Valid.
            if (listener != null) {
                listener.onError("recognize failed!");
            }
            Log.d("LIB_BLINK", "onEmiratesIDActivityResult recognize failed!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * The fields below serve the gallery route: the shared runner, the two decoded input bitmaps
     * kept as fallback images, the listener from decodeEmirateIDFromGallery, and the first-side
     * flag.
     */
    private RecognizerRunner mRecognizerRunner;
    private Bitmap mFrontBitmap;
    private Bitmap mBackBitmap;
    private BLinkManager.BlinkPassportListener mBlinkPassportListener;
    /**
     * Set true by the first-side callback during front-image recognition. Cleared when a gallery
     * scan starts and after the back image is processed; it is checked before moving on to the
     * back image.
     */
    private boolean mFirstSideScanned = false;
    private boolean isDecoding;
    /**
     * Recognizer used only by the gallery route's RecognizerRunner; its result builds up across
     * the front and back recognitions.
     */
    private BlinkIdCombinedRecognizer mBlinkIdCombinedRecognizer = new BlinkIdCombinedRecognizer();
    /**
     * Registered as the runner's metadata callback; it fires when the combined recognizer finishes
     * the first document side.
     */
    private FirstSideRecognitionCallback mFirstSideRecognitionCallback = new FirstSideRecognitionCallback() {
        @SuppressLint("LongLogTag")
        @Override
        public void onFirstSideRecognitionFinished() {
            Log.d("LIB_BLINK", "onFirstSideRecognitionFinished");
            mFirstSideScanned = true;
        }
    };

    /**
     * Prepares the gallery route: clears bitmaps left from a previous scan, resets the first-side
     * flag, and initializes the runner once per instance.
     */
    @Override
    public Result<ModelError, Nothing> openEmiratesFromGallery(Context context) {
        return Result.trying(() -> {
            Log.d("LIB_BLINK", "openEmiratesFromGallery");
            mFrontBitmap = null;
            mBackBitmap = null;
            Objects.requireNonNull(context, "context can not be null");
            return context;
        }).map(context1 -> {
            Log.d("LIB_BLINK", "openEmiratesFromGallery start");
            mFirstSideScanned = false;
            // Set-up runs only while mRecognizerRunner is null; decodeEmirateIDFromGallery repeats
            // the same set-up, so either method can run first.
            if (mRecognizerRunner == null) {
                mRecognizerRunner = RecognizerRunner.getSingletonInstance();
                MetadataCallbacks metadataCallbacks = new MetadataCallbacks();
                metadataCallbacks.setFirstSideRecognitionCallback(mFirstSideRecognitionCallback);
                mRecognizerRunner.setMetadataCallbacks(metadataCallbacks);
                // gallery images are full photos, not pre-cropped documents
                mBlinkIdCombinedRecognizer.setScanCroppedDocumentImage(false);
                // Initialization errors are only logged and the call still returns success; later
                // steps check that the runner is READY before they recognize anything.
                mRecognizerRunner.initialize(context1, new RecognizerBundle(mBlinkIdCombinedRecognizer), new DirectApiErrorListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onRecognizerError(Throwable throwable) {
                        Log.e("LIB_BLINK", "initialize onRecognizerError message = " + throwable.getMessage());
                    }
                });
            }
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Runs the two-step gallery recognition, front image then back image, each decoded in the
     * background. The returned Result only covers this synchronous set-up; outcomes go to the
     * listener kept in mBlinkPassportListener.
     */
    @Override
    public Result<ModelError, Nothing> decodeEmirateIDFromGallery(Context context, Uri frontUri, Uri backUri, BLinkManager.BlinkPassportListener blinkPassportListener) {
        return Result.trying(() -> {
            Log.d("LIB_BLINK", "decodeEmirateIDFromGallery");
            Objects.requireNonNull(context, "context can not bull");
            Objects.requireNonNull(frontUri, "front uri can not be null");
            Objects.requireNonNull(backUri, "back Uri can not be null");
            mBlinkPassportListener = blinkPassportListener;
            // The application context is the one captured by the background decode and the later
            // back-image and file-saving steps.
            return context.getApplicationContext();
        }).map(context1 -> {
            Log.d("LIB_BLINK", "decodeEmirateIDFromGallery start");
            if (mRecognizerRunner == null) {
                mRecognizerRunner = RecognizerRunner.getSingletonInstance();
                MetadataCallbacks metadataCallbacks = new MetadataCallbacks();
                metadataCallbacks.setFirstSideRecognitionCallback(mFirstSideRecognitionCallback);
                mRecognizerRunner.setMetadataCallbacks(metadataCallbacks);
                // gallery images are full photos, not pre-cropped documents
                mBlinkIdCombinedRecognizer.setScanCroppedDocumentImage(false);
                mRecognizerRunner.initialize(context1, new RecognizerBundle(mBlinkIdCombinedRecognizer), new DirectApiErrorListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onRecognizerError(Throwable throwable) {
                        Log.e("LIB_BLINK", "initialize onRecognizerError message = " + throwable.getMessage());
                    }
                });
            }
            // Clears recognition state left from an earlier scan, so the front image is treated as
            // the first side.
            mRecognizerRunner.resetRecognitionState();
            // Zero width and height are passed to BitmapLoadUtils; the load finishes
            // asynchronously in one of the two callbacks below.
            BitmapLoadUtils.decodeBitmapInBackground(context1, frontUri, 0, 0, new BitmapLoadUtils.BitmapLoadCallback() {
                @SuppressLint("LongLogTag")
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    Log.d("LIB_BLINK", "decodeEmirateIDFromGallery decodeBitmapInBackground front bitmap success! RecognizerRunner.State = " + mRecognizerRunner.getCurrentState().name());
                    mFrontBitmap = bitmap;
                    // Recognition starts only when the runner is READY; otherwise the listener
                    // passed in is told "RecognizerRunner not ready".
                    if (mRecognizerRunner.getCurrentState() == RecognizerRunner.State.READY) {
                        // Both images are recognized with a landscape-right orientation.
                        mRecognizerRunner.recognizeBitmap(mFrontBitmap, Orientation.ORIENTATION_LANDSCAPE_RIGHT, new ScanResultListener() {
                            @SuppressLint("LongLogTag")
                            @Override
                            public void onScanningDone(RecognitionSuccessType recognitionSuccessType) {
                                UIExecutor.submit(() -> {
                                    Log.d("LIB_BLINK", "decodeEmirateIDFromGallery decodeBitmapInBackground onScanningDone recognitionSuccessType = " + recognitionSuccessType.name());
                                    // The back image is processed only if the first-side callback
                                    // fired and the runner is READY again; if the front was not
                                    // read as a first side, the scan fails here.
                                    if (mFirstSideScanned && mRecognizerRunner.getCurrentState() == RecognizerRunner.State.READY) {
                                        decodeBackBitmapAndRecognizer(context1, backUri);
                                    } else if (mBlinkPassportListener != null) {
                                        mBlinkPassportListener.onError("recognize failed!");
                                    }
                                });
                            }

                            @SuppressLint("LongLogTag")
                            @Override
                            public void onUnrecoverableError(Throwable throwable) {
                                Log.e("LIB_BLINK", throwable.getMessage());
                                if (mBlinkPassportListener != null) {
                                    mBlinkPassportListener.onError("recognize failed, " + throwable.getMessage());
                                }
                            }
                        });
                    } else if (blinkPassportListener != null) {
                        blinkPassportListener.onError("RecognizerRunner not ready");
                    }
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onFailure(Exception e) {
                    Log.e("LIB_BLINK", "decodeEmirateIDFromGallery decodeBitmapInBackground failed = " + e.getMessage());
                    if (mBlinkPassportListener != null) {
                        mBlinkPassportListener.onError("recognize failed!");
                    }
                }
            });
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }


    /**
     * Loads the back image in the background and keeps it in mBackBitmap as a fallback image, then
     * recognizes it if the runner is READY. A load failure or a runner that is not READY both
     * report "recognize failed!".
     */
    @SuppressLint("LongLogTag")
    private void decodeBackBitmapAndRecognizer(Context context1, Uri backUri) {
        Log.d("LIB_BLINK", "decodeBackBitmapAndRecognizer");
        BitmapLoadUtils.decodeBitmapInBackground(context1, backUri, 0, 0, new BitmapLoadUtils.BitmapLoadCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                Log.d("LIB_BLINK", "decodeBackBitmapAndRecognizer decodeBitmapInBackground  onBitmapLoaded back front ,state = " + mRecognizerRunner.getCurrentState().name());
                mBackBitmap = bitmap;
                if (mRecognizerRunner.getCurrentState() == RecognizerRunner.State.READY) {
                    recognizeBackBitmap(context1);
                } else if (mBlinkPassportListener != null) {
                    mBlinkPassportListener.onError("recognize failed!");
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onFailure(Exception e) {
                Log.e("LIB_BLINK", e.getMessage());
                if (mBlinkPassportListener != null) {
                    mBlinkPassportListener.onError("recognize failed!");
                }
            }
        });
    }

    /**
     * Recognizes the back image with the same runner, so its recognizer then holds the combined
     * front-and-back result. The returned Result only reflects starting recognition; outcomes
     * reach mBlinkPassportListener.
     */
    @SuppressLint("LongLogTag")
    private Result<ModelError, Nothing> recognizeBackBitmap(Context context1) {
        return Result.trying(() -> {
            Log.d("LIB_BLINK", "recognizeBackBitmap");
            mRecognizerRunner.recognizeBitmap(mBackBitmap, Orientation.ORIENTATION_LANDSCAPE_RIGHT, new ScanResultListener() {
                @SuppressLint("LongLogTag")
                @Override
                public void onScanningDone(RecognitionSuccessType recognitionSuccessType) {
                    UIExecutor.submit(() -> {
                        Log.d("LIB_BLINK", "recognizeBackBitmap decodeBitmapInBackground  onBitmapLoaded back front success");
                        // Cleared on every completion, so the next gallery scan needs a new
                        // first-side callback.
                        mFirstSideScanned = false;
                        if (recognitionSuccessType != RecognitionSuccessType.UNSUCCESSFUL) {
                            BlinkIdCombinedRecognizer.Result result = mBlinkIdCombinedRecognizer.getResult();
                            // Unlike the camera route, a StageValid state is accepted here as well
                            // as Valid.
                            if (result.getResultState() == Recognizer.Result.State.Valid || result.getResultState() == Recognizer.Result.State.StageValid) {
                                String resultType = result.getClassInfo().getType().name();
                                if (!Type.RESIDENT_ID.name().equals(resultType) && !Type.ID.name().equals(resultType)
                                        && mBlinkPassportListener != null) {
                                    mBlinkPassportListener.onError("Current quest " + Type.RESIDENT_ID + ",but current is " + result.getClassInfo().getType().name());
                                    return;
                                }
                                // Fields are extracted as in onEmiratesIDActivityResult:
                                // title-cased name, ID number with the MRZ fallback, zero-padded
                                // dates such as "1990-03-07", and one-line MRZ text.
                                EIDResult eidResult = new EIDResult();
                                eidResult.resultType = result.getClassInfo().getType().name();
                                String name = result.getFullName();
                                if (TextUtils.isEmpty(name)) {
                                    name = result.getFirstName() + " " + result.getLastName();
                                }
                                if (!TextUtils.isEmpty(name)) {
                                    StringBuilder sb = new StringBuilder();
                                    String[] split = name.toLowerCase().split(" ");
                                    for (int i = 0; i < split.length; i++) {
                                        sb.append(StringUtils.upperFirstLetter(split[i]));
                                        if (i != split.length - 1) {
                                            sb.append(" ");
                                        }
                                    }
                                    eidResult.name = sb.toString();
                                }
                                String idn = result.getPersonalIdNumber();
                                if (TextUtils.isEmpty(idn)) {
                                    idn = result.getMrzResult().getOpt1();
                                }
                                eidResult.idn = idn;
                                eidResult.nationality = result.getNationality();
                                if (result.getDateOfBirth().getDate() != null) {
                                    Date birthDate = result.getDateOfBirth().getDate();
                                    String month = birthDate.getMonth() > 9 ? birthDate.getMonth() + "" : "0" + birthDate.getMonth();
                                    String day = birthDate.getDay() > 9 ? birthDate.getDay() + "" : "0" + birthDate.getDay();
                                    eidResult.birthDate = birthDate.getYear() + "-" + month + "-" + day;
                                }
                                eidResult.gender = result.getSex();
                                if (result.getDateOfExpiry().getDate() != null) {
                                    Date expiryDate = result.getDateOfExpiry().getDate();
                                    String expiryMonth = expiryDate.getMonth() > 9 ? expiryDate.getMonth() + "" : "0" + expiryDate.getMonth();
                                    String expiryDay = expiryDate.getDay() > 9 ? expiryDate.getDay() + "" : "0" + expiryDate.getDay();
                                    eidResult.expiryDate = expiryDate.getYear() + "-" + expiryMonth + "-" + expiryDay;
                                }
                                eidResult.certNo = result.getDocumentNumber();
                                eidResult.ocrServiceProvider = "microblink";
                                if (!TextUtils.isEmpty(result.getMrzResult().getMrzText())) {
                                    eidResult.mrzText = result.getMrzResult().getMrzText().replace("\n", "");
                                }
                                // Document images from the result are preferred, converted through
                                // BlinkImageUtils.transformImage; when one is missing, the whole
                                // decoded input photo is used instead.
                                Bitmap front = null;
                                if (result.getFullDocumentFrontImage() != null) {
                                    front = BlinkImageUtils.transformImage(result.getFullDocumentFrontImage());
                                } else {
                                    front = mFrontBitmap;
                                }
                                Bitmap back = null;
                                if (result.getFullDocumentBackImage() != null) {
                                    back = BlinkImageUtils.transformImage(result.getFullDocumentBackImage());
                                } else {
                                    back = mBackBitmap;
                                }
                                saveBitmapToFile(context1, front, back, eidResult, mBlinkPassportListener);
                                Log.d("LIB_BLINK", "recognizeBackBitmap sucess");
                                return;
                            }
                        }
                        // Reached for an UNSUCCESSFUL recognition or a result whose state is
                        // neither Valid nor StageValid.
                        Log.d("LIB_BLINK", "recognizeBackBitmap failed");
                        if (mBlinkPassportListener != null) {
                            mBlinkPassportListener.onError("recognize failed");
                        }
                    });
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onUnrecoverableError(Throwable throwable) {
                    Log.d("LIB_BLINK", "recognizeBackBitmap decodeBitmapInBackground  onUnrecoverableError failed, message = " + throwable.getMessage());
                    if (mBlinkPassportListener != null) {
                        mBlinkPassportListener.onError("recognize failed, " + throwable.getMessage());
                    }
                }
            });
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Saves each non-null side on BackendExecutor and stores the absolute paths in eidResult. Only
     * after both writes does it post onEIDSuccess to the UI thread, so the listener sees the paths
     * already filled in.
     */
    @SuppressLint("LongLogTag")
    /**
     * @param front 正面照
     * @param back  背面照
     */
    public void saveBitmapToFile(Context context, Bitmap front, Bitmap back, EIDResult eidResult, BLinkManager.BlinkPassportListener listener) {
        BackendExecutor.submit(() -> {
            if (front != null) {
                // The front file name uses a timestamp 10 ms earlier than now, so it differs from
                // the back file name stamped just after it.
                File frontFace = BlinkImageUtils.saveBitmap2File("eid" + (System.currentTimeMillis() - 10), front, context);
                eidResult.frontPath = frontFace.getAbsolutePath();
            }
            if (back != null) {
                File backFace = BlinkImageUtils.saveBitmap2File("eid" + (System.currentTimeMillis()), back, context);
                eidResult.backPath = backFace.getAbsolutePath();
            }
            UIExecutor.submit(() -> {
                if (listener != null) {
                    listener.onEIDSuccess(eidResult, front, back);
                }
            });
        });
    }

    /**
     * Drops only the camera-route recognizer and bundle, which the next openEmiratesIDFromCamera
     * rebuilds; the gallery runner and its state are kept.
     */
    @Override
    public Result<ModelError, Nothing> onEmiratesIDDestroy() {
        return Result.trying(() -> {
            recognizer = null;
            recognizerBundle = null;
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }
}
