// Stand-in for the Microblink document and card scanning SDK (BlinkID/BlinkCard; no served
// package): only the members the blink module calls. The SDK runs only with a licence, and the
// licence check of this stand-in always refuses (MicroblinkSDK), so no recognizer ever runs: every
// scan ends unsuccessful and every result stays empty.
package com.microblink.entities.recognizers.blinkid.generic;

import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.generic.classinfo.ClassInfo;
import com.microblink.entities.recognizers.blinkid.generic.classinfo.Country;
import com.microblink.entities.recognizers.blinkid.generic.classinfo.Type;
import com.microblink.entities.recognizers.blinkid.mrtd.MrzResult;
import com.microblink.image.Image;
import com.microblink.results.date.DateResult;

/**
 * Keeps the scan settings its setters receive but never reads them, unlike the SDK, where they
 * change what is scanned and returned; its Result gives empty strings, dates holding no Date and
 * null images whatever was set.
 */
public class BlinkIdCombinedRecognizer extends Recognizer<BlinkIdCombinedRecognizer.Result> {
    private boolean returnFullDocumentImage;
    private boolean returnFaceImage;
    private boolean scanCroppedDocumentImage;
    private RecognitionModeFilter recognitionModeFilter;
    private ClassFilter classFilter;

    public BlinkIdCombinedRecognizer() {
        super(new Result());
    }

    public void setReturnFullDocumentImage(boolean value) {
        this.returnFullDocumentImage = value;
    }

    public void setReturnFaceImage(boolean value) {
        this.returnFaceImage = value;
    }

    public void setScanCroppedDocumentImage(boolean value) {
        this.scanCroppedDocumentImage = value;
    }

    public void setRecognitionModeFilter(RecognitionModeFilter filter) {
        this.recognitionModeFilter = filter;
    }

    public void setClassFilter(ClassFilter filter) {
        this.classFilter = filter;
    }

    /**
     * Empty: nothing was recognized.
     */
    public static class Result extends Recognizer.Result {
        public ClassInfo getClassInfo() {
            return new ClassInfo(Country.NONE, Type.NONE);
        }

        public String getFirstName() {
            return "";
        }

        public String getLastName() {
            return "";
        }

        public String getFullName() {
            return "";
        }

        public String getDocumentNumber() {
            return "";
        }

        public String getPersonalIdNumber() {
            return "";
        }

        public String getNationality() {
            return "";
        }

        public String getSex() {
            return "";
        }

        public String getAddress() {
            return "";
        }

        public DateResult getDateOfBirth() {
            return new DateResult(null);
        }

        public DateResult getDateOfExpiry() {
            return new DateResult(null);
        }

        public MrzResult getMrzResult() {
            return new MrzResult();
        }

        public Image getFullDocumentFrontImage() {
            return null;
        }

        public Image getFullDocumentBackImage() {
            return null;
        }
    }
}
