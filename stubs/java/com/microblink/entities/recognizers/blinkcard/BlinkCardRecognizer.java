// Stand-in for the Microblink document and card scanning SDK (BlinkID/BlinkCard; no served
// package): only the members the blink module calls. The SDK runs only with a licence, and the
// licence check of this stand-in always refuses (MicroblinkSDK), so no recognizer ever runs: every
// scan ends unsuccessful and every result stays empty.
package com.microblink.entities.recognizers.blinkcard;

import com.microblink.entities.recognizers.Recognizer;
import com.microblink.results.date.DateResult;

public class BlinkCardRecognizer extends Recognizer<BlinkCardRecognizer.Result> {
    public BlinkCardRecognizer() {
        super(new Result());
    }

    /**
     * Empty: nothing was recognized.
     */
    public static class Result extends Recognizer.Result {
        public String getCardNumber() {
            return "";
        }

        public DateResult getExpiryDate() {
            return new DateResult(null);
        }

        public String getCvv() {
            return "";
        }

        public String getOwner() {
            return "";
        }
    }
}
