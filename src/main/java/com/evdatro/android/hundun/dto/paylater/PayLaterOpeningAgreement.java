/*
 * Agreement tip text paired with the ids of the agreements it refers to.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.util.List;

public class PayLaterOpeningAgreement {
    public String agreementTips;
    public List<String> agreementIds;
}
