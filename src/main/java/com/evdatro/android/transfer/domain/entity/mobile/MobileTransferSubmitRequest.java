/*
 * Serializable request submitting a transfer to a mobile number with amount, currency, memo and
 * nickname.
 */
package com.evdatro.android.transfer.domain.entity.mobile;

import java.io.Serializable;

public class MobileTransferSubmitRequest implements Serializable{
    public double amount;
    public String currencyCode;
    public String payeeMobile;
    public String memo;
    public String nickname;
    /**
     * Defaults to "APP" unless the caller overrides it.
     */
    public String paySceneCode = "APP";
    public String notifyPartnerId;
}
