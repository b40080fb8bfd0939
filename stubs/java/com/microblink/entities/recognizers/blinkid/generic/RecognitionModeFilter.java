// Stand-in for the Microblink document and card scanning SDK (BlinkID/BlinkCard; no served
// package): only the members the blink module calls. The SDK runs only with a licence, and the
// licence check of this stand-in always refuses (MicroblinkSDK), so no recognizer ever runs: every
// scan ends unsuccessful and every result stays empty.
package com.microblink.entities.recognizers.blinkid.generic;

public class RecognitionModeFilter {
    public final boolean enableMrzId;
    public final boolean enableMrzVisa;
    public final boolean enableMrzPassport;
    public final boolean enablePhotoId;
    public final boolean enableBarcodeId;
    public final boolean enableFullDocumentRecognition;

    public RecognitionModeFilter(boolean enableMrzId, boolean enableMrzVisa, boolean enableMrzPassport,
                                 boolean enablePhotoId, boolean enableBarcodeId, boolean enableFullDocumentRecognition) {
        this.enableMrzId = enableMrzId;
        this.enableMrzVisa = enableMrzVisa;
        this.enableMrzPassport = enableMrzPassport;
        this.enablePhotoId = enablePhotoId;
        this.enableBarcodeId = enableBarcodeId;
        this.enableFullDocumentRecognition = enableFullDocumentRecognition;
    }
}
