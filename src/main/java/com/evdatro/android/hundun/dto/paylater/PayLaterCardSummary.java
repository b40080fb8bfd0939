/*
 * Serializable card summary: the tier, the card face, the upgrade qualification, the initial
 * credit amount and a numeric channel id.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;

public class PayLaterCardSummary  implements Serializable {
    public PayLaterCardLevel cardLevel;
    public String cardFace;
    public PayLaterUpgradeQualification upgradeQualified;
    public PayLaterInitialCredit initialCredit;
    public long channelId;
}
