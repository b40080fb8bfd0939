// Stand-in for the Microblink document and card scanning SDK (BlinkID/BlinkCard; no served
// package): only the members the blink module calls. The SDK runs only with a licence, and the
// licence check of this stand-in always refuses (MicroblinkSDK), so no recognizer ever runs: every
// scan ends unsuccessful and every result stays empty.
package com.microblink.entities.recognizers.blinkid.mrtd;

import com.microblink.results.date.DateResult;

public class MrzResult {
    public String getPrimaryId() {
        return "";
    }

    public String getSecondaryId() {
        return "";
    }

    public String getDocumentNumber() {
        return "";
    }

    public DateResult getDateOfBirth() {
        return new DateResult(null);
    }

    public DateResult getDateOfExpiry() {
        return new DateResult(null);
    }

    public String getNationality() {
        return "";
    }

    public String getGender() {
        return "";
    }

    public String getOpt1() {
        return "";
    }

    public String getMrzText() {
        return "";
    }
}
