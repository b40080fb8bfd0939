/*
 * Drives passport scanning through the recognition library along two paths. On the camera path,
 * openPassportFromCamera starts the library's scan activity with a combined recognizer; when the
 * host forwards the activity result, onPassportActivityResult reads that recognizer's result,
 * formats it into a PassportResult and reports to the listener. On the gallery path,
 * openPassportFromGallery initializes the singleton RecognizerRunner; decodeUriFromGallery then
 * decodes a picked image in the background, recognizes the bitmap and reports MRZ fields on the UI
 * executor. Each public method runs inside Result.trying, with errors mapped by
 * ModelError.fromLocalException, and onPassportDestroy clears both paths.
 */
package com.evdatro.android.module.blink.domain.repo.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.microblink.directApi.DirectApiErrorListener;
import com.microblink.directApi.RecognizerRunner;
import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.generic.BlinkIdCombinedRecognizer;
import com.microblink.entities.recognizers.blinkid.generic.classinfo.Type;
import com.microblink.entities.recognizers.blinkid.mrtd.MrtdRecognizer;
import com.microblink.entities.recognizers.blinkid.mrtd.MrzResult;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.results.date.Date;
import com.microblink.uisettings.ActivityRunner;
import com.microblink.uisettings.BlinkIdUISettings;
import com.microblink.uisettings.options.OcrResultDisplayMode;
import com.microblink.view.recognition.ScanResultListener;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.blink.BLinkManager;
import com.evdatro.android.module.blink.R;
import com.evdatro.android.module.blink.domain.entity.PassportResult;
import com.evdatro.android.module.blink.domain.repo.BlinkPassportRepo;
import com.evdatro.android.module.blink.domain.uitls.BitmapLoadUtils;
import com.evdatro.android.module.blink.domain.uitls.BlinkImageUtils;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class BlinkPassportRepoImpl implements BlinkPassportRepo {
    /**
     * Request code saved by openPassportFromCamera; onPassportActivityResult throws unless the
     * incoming code equals it, so results meant for other requests are not handled here.
     */
    private int mRequestCode;

    /**
     * Camera-path recognizer and the bundle that wraps it. Both are set only by
     * openPassportFromCamera and nulled by onPassportDestroy, so onPassportActivityResult depends
     * on a prior open call.
     */
    private BlinkIdCombinedRecognizer recognizer;
    private  RecognizerBundle recognizerBundle;
    /**
     * Gallery-path bundle and runner, created together on the first openPassportFromGallery call;
     * decodeUriFromGallery requires both to be non-null.
     */
    private  RecognizerBundle recognizerBundleGallery;

    private RecognizerRunner recognizerRunnerGallery;
    /**
     * Checks the activity for null before anything is stored or started, so a null activity only
     * records the request code and comes back as an error result; no scan screen opens.
     */
    @Override
    public Result<ModelError, Nothing> openPassportFromCamera(Activity activity, int requestCode) {
        return Result.trying(() -> {
            Log.d("LIB_BLINK", "openPassportFromCamera");
            Objects.requireNonNull(activity, "activity can not be null.");
            this.mRequestCode = requestCode;
            return activity;
        }).map((__1) -> {
            Log.d("LIB_BLINK", "openPassportFromCamera start");
            recognizer = new BlinkIdCombinedRecognizer();
            // Requesting the full document and face images makes the recognizer return them, and
            // the result handler later reads the front document image from it.
            recognizer.setReturnFullDocumentImage(true);
            recognizer.setReturnFaceImage(true);
            // The UI settings and the later loadFromIntent both go through this bundle, which is
            // how the scanned result reaches the same recognizer instance.
            recognizerBundle = new RecognizerBundle(recognizer);

            BlinkIdUISettings blinkIdUISettings = new BlinkIdUISettings(recognizerBundle);
            blinkIdUISettings.setBeepSoundResourceID(R.raw.beep);
            blinkIdUISettings.setOcrResultDisplayMode(OcrResultDisplayMode.ANIMATED_DOTS);
            // Starts the scan activity under the saved request code; the outcome arrives later
            // through the host's activity-result callback, which must forward it to
            // onPassportActivityResult.
            ActivityRunner.startActivityForResult(activity, mRequestCode, blinkIdUISettings);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Turns a finished camera scan into a PassportResult. A request-code mismatch throws and
     * yields an error result without calling the listener, while a cancelled scan, an invalid
     * result or a non-passport document each call listener.onError and still return a success
     * result.
     */
    @Override
    public Result<ModelError, Nothing> onPassportActivityResult(int requestCode, int resultCode, Intent data, BLinkManager.BlinkPassportListener listener) {
        return Result.trying(() -> {
            Log.d("LIB_BLINK", "onPassportActivityResult start");
            if (requestCode != mRequestCode) {
                throw new RuntimeException("request does not match!");
            }
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Fills the recognizer's result from the intent; without this step getResult would
                // not reflect the scan. A missing bundle, for example after onPassportDestroy,
                // throws here and becomes an error result.
                recognizerBundle.loadFromIntent(data);
                BlinkIdCombinedRecognizer.Result result = recognizer.getResult();
                if (result.getResultState() == Recognizer.Result.State.Valid) {
                    // Compares type names as strings, so any document class other than a passport,
                    // such as an identity card, is reported through onError and nothing is built.
                    if(!Type.PASSPORT.name().equals(result.getClassInfo().getType().name())){
                        Log.d("LIB_BLINK", "onPassportActivityResult recognize failed type not match");
                        listener.onError("Current quest "+Type.PASSPORT+",but current is "+result.getClassInfo().getType().name());
                        return Nothing.instance;
                    }
                    Log.d("LIB_BLINK", "onPassportActivityResult recognize success");
                    PassportResult passportResult = new PassportResult();
                    passportResult.resultType = result.getClassInfo().getType().name();
                    // The document type is fixed to "P", while resultType keeps the recognized
                    // class name.
                    passportResult.type = "P";
                    passportResult.nationality = result.getClassInfo().getCountryName();
                    passportResult.name = result.getFirstName()+" "+result.getLastName();
                    passportResult.passportNo = result.getDocumentNumber();
                    // Formats the date as year-month-day with a zero-padded month and day: year
                    // 1990, month 3, day 7 gives "1990-03-07". A null date leaves birthDate unset.
                    if (result.getDateOfBirth().getDate() != null) {
                        Date dateData = result.getDateOfBirth().getDate();
                        String month;
                        String day;
                        if (dateData.getMonth() > 9){
                            month =  dateData.getMonth()+"";
                        }else{
                            month = "0"+dateData.getMonth();
                        }
                        if (dateData.getDay()>9){
                            day =   dateData.getDay()+"";
                        }else{
                            day = "0"+dateData.getDay();
                        }
                        passportResult.birthDate = dateData.getYear() + "-" + month + "-" +day;
                    }
                    passportResult.gender = result.getSex();
                    passportResult.address = result.getAddress();
                    // The country code is taken from the MRZ nationality field, not from the class
                    // info used for nationality above.
                    passportResult.countryCode = result.getMrzResult().getNationality();
                    // Uses the same padding rule as the birth date: year 2031, month 11, day 5
                    // gives "2031-11-05".
                    if (result.getDateOfExpiry().getDate() != null) {
                        Date dateData = result.getDateOfExpiry().getDate();
                        String month;
                        String day;
                        if (dateData.getMonth() > 9){
                            month =  dateData.getMonth()+"";
                        }else{
                            month = "0"+dateData.getMonth();
                        }
                        if (dateData.getDay()>9){
                            day =   dateData.getDay()+"";
                        }else{
                            day = "0"+dateData.getDay();
                        }
                        passportResult.expiryDate = dateData.getYear() + "-" + month + "-" +day;
                    }
                    passportResult.ocrServiceProvider = "microblink";

                    // The bitmap stays null when the scan returned no front image, so
                    // onPassportSuccess can receive a null bitmap.
                    Bitmap bitmap = null;
                    if (result.getFullDocumentFrontImage() != null) {
                        bitmap = BlinkImageUtils.transformImage(result.getFullDocumentFrontImage());
                    }
                    listener.onPassportSuccess(passportResult, bitmap);

                }else{
                    Log.d("LIB_BLINK", "onPassportActivityResult recognize failed");
                    listener.onError("decode bitmap failed");
                }
            }else{
                Log.d("LIB_BLINK", "onPassportActivityResult recognize failed");
                listener.onError("decode bitmap failed");
            }
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Creates the gallery recognizer and initializes the runner only while the runner field is
     * null. Repeat calls do nothing until onPassportDestroy has cleared it.
     */
    @Override
    public Result<ModelError, Nothing> openPassportFromGallery(Context context) {
        return Result.trying(() -> {
            Log.d("LIB_BLINK", "openPassportFromGallery");
           if(recognizerRunnerGallery ==null){
               BlinkIdCombinedRecognizer blinkIdCombinedRecognizer = new BlinkIdCombinedRecognizer();

               recognizerBundleGallery = new RecognizerBundle(blinkIdCombinedRecognizer);
               // The runner is the library's singleton, so it is terminated in onPassportDestroy
               // before the field is dropped.
               recognizerRunnerGallery = RecognizerRunner.getSingletonInstance();

               // Initialization errors are only logged. The call still returns a success result,
               // and a later decode reports no such failure to the listener.
               recognizerRunnerGallery.initialize(context, recognizerBundleGallery, new DirectApiErrorListener() {
                   @Override
                   public void onRecognizerError(Throwable t) {
                       Log.e("LIB_BLINK", "openPassportFromGallery failed!，error message = "+t.getMessage());
                   }
               });
           }

            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Starts the background decode and returns at once; the outcome reaches the listener later
     * through loadBitmapSuccess or the failure callback below.
     */
    @Override
    public Result<ModelError, Nothing> decodeUriFromGallery(Context context, Uri uri, BLinkManager.BlinkPassportListener listener) {
        return Result.trying(() -> {
            Log.d("LIB_BLINK", "decodeUriFromGallery");
            // Both checks throw when openPassportFromGallery has not run or onPassportDestroy has
            // cleared the fields, which turns into an error result before any decoding starts.
            Objects.requireNonNull(recognizerBundleGallery, "recognizer Bundle can not be null");
            Objects.requireNonNull(recognizerRunnerGallery, "recognizer Runner can not be null");
            BitmapLoadUtils.decodeBitmapInBackground(context, uri, 0, 0, new BitmapLoadUtils.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    Log.d("LIB_BLINK", "decodeUriFromGallery decodeBitmapInBackground success");
                    // Called from the decode callback without switching to the UI executor; only
                    // the recognition outcome below is posted to it.
                    loadBitmapSuccess(bitmap,listener);
                }

                @Override
                public void onFailure(Exception error) {
                    Log.d("LIB_BLINK", "decodeUriFromGallery decodeBitmapInBackground failed, error message = "+error.getMessage());
                    UIExecutor.submit(() -> {
                        if (null != listener){
                            listener.onError("decode bitmap failed");
                        }
                    });
                }
            });



            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }
    /**
     * Runs recognition on a decoded gallery bitmap. When the bitmap is null or the runner has been
     * cleared, it only logs, and the listener gets no call.
     */
    private void loadBitmapSuccess(Bitmap bitmap,BLinkManager.BlinkPassportListener listener){
        Log.d("LIB_BLINK", "decodeUriFromGallery");
        if(bitmap !=null && recognizerRunnerGallery!=null ) {
            // The orientation is fixed to landscape-right for every picked image.
            recognizerRunnerGallery.recognizeBitmap(bitmap, Orientation.ORIENTATION_LANDSCAPE_RIGHT, new ScanResultListener() {

                @Override
                public void onScanningDone(RecognitionSuccessType recognitionSuccessType) {
                    // Results are posted to the UI executor, so the listener is called there
                    // rather than on the recognition callback's thread.
                    UIExecutor.submit(() -> {
                        Log.d("LIB_BLINK", "recognizeBitmap onScanningDone recognitionSuccessType = "+recognitionSuccessType.name());
                        boolean isSuccessHandled = false;
                        // Any outcome other than UNSUCCESSFUL goes on to read the result. Success
                        // is reported only when the result has the expected type and a listener
                        // exists, and otherwise onError is called when a listener is present.
                        if(recognitionSuccessType != RecognitionSuccessType.UNSUCCESSFUL) {
                            // Only the first recognizer of the gallery bundle is read. Success
                            // requires its result to be a BlinkIdCombinedRecognizer.Result, and any other
                            // type falls through to onError.
                            Recognizer<Recognizer.Result>[] recognizers = recognizerBundleGallery.getRecognizers();
                            Entity.Result result = recognizers[0].getResult();
                            if(result instanceof BlinkIdCombinedRecognizer.Result) {
                                BlinkIdCombinedRecognizer.Result mrzIdResult = (BlinkIdCombinedRecognizer.Result) result;
                                MrzResult mrzResult = mrzIdResult.getMrzResult();
                                if(listener!=null){
                                    PassportResult passportResult = new PassportResult();
                                    // The name is built as secondary ID then primary ID from the
                                    // MRZ, and only MRZ fields are filled; the PassportResult
                                    // fields the camera path also sets, such as type, address and
                                    // provider, stay unset here.
                                    passportResult.name = mrzResult.getSecondaryId()+" "+mrzResult.getPrimaryId();
                                    passportResult.passportNo = mrzResult.getDocumentNumber();
                                    if (mrzResult.getDateOfBirth().getDate() != null) {
                                        // Dates use the library Date's own toString form, not the
                                        // padded year-month-day string the camera path builds.
                                        passportResult.birthDate = mrzResult.getDateOfBirth().getDate().toString();
                                    }
                                    if (mrzResult.getDateOfExpiry().getDate() != null) {
                                        passportResult.expiryDate = mrzResult.getDateOfExpiry().getDate().toString();
                                    }
                                    passportResult.nationality = mrzResult.getNationality();
                                    passportResult.gender = mrzResult.getGender();
                                    // The original decoded bitmap is passed back, without the
                                    // image transform the camera path applies.
                                    listener.onPassportSuccess(passportResult,bitmap);

                                    Log.d("LIB_BLINK", "recognizeBitmap onScanningDone success");
                                    isSuccessHandled  = true;
                                }


                            }
                        }
                        if(isSuccessHandled == false){
                            Log.d("LIB_BLINK", "recognizeBitmap onScanningDone failed");
                            if (null != listener){
                                listener.onError("recognize failed!");
                            }
                        }

                    });


                }

                // Logged, and reported to the listener as one onError call.
                @Override
                public void onUnrecoverableError(Throwable throwable) {
                    Log.d("LIB_BLINK", "recognizeBitmap onUnrecoverableError ,error message = "+throwable.getMessage());
                    UIExecutor.submit(() -> {
                        if (null != listener){
                            listener.onError("recognize failed!");
                        }
                    });
                }
            });
        }else{
            Log.d("LIB_BLINK", "decodeUriFromGallery failed");
        }
    }

    /**
     * Clears both paths: the camera fields are nulled, and the singleton runner is terminated
     * before its reference is dropped, so a later gallery scan needs openPassportFromGallery
     * again.
     */
    @Override
    public Result<ModelError, Nothing> onPassportDestroy() {
        return Result.trying(() -> {
            Log.d("LIB_BLINK", "onPassportDestroy");
            recognizer = null;
            recognizerBundle = null;
            recognizerBundleGallery = null;
            if(recognizerRunnerGallery !=null){
                recognizerRunnerGallery.terminate();
                recognizerRunnerGallery = null;
            }
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }
}
