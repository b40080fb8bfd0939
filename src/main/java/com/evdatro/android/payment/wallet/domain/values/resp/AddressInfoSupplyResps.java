/*
 * Mutable bean for a card number, a status string and a boolean flag, read and written through
 * getters and setters. svaInfoAllocate and addressInfoSupply calls in several presenters return
 * it.
 */
package com.evdatro.android.payment.wallet.domain.values.resp;

public class AddressInfoSupplyResps {
    private String cardNo;
    private String svaStatus;
    /**
     * Stays false until setExpireRisk is called.
     */
    private boolean expireRisk;

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSvaStatus() {
        return this.svaStatus;
    }

    public void setSvaStatus(String svaStatus) {
        this.svaStatus = svaStatus;
    }

    public boolean isExpireRisk() {
        return this.expireRisk;
    }

    public void setExpireRisk(boolean expireRisk) {
        this.expireRisk = expireRisk;
    }

}
