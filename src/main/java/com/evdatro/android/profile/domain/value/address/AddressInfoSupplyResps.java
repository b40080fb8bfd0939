/*
 * Mutable result holder for the address-info supply call, carrying a card number, a status string
 * and an expiry-risk flag, which are set and read through plain getters and setters.
 */
package com.evdatro.android.profile.domain.value.address;

public  class  AddressInfoSupplyResps  {
    private String cardNo;
    private String svaStatus;
    /**
     * Stays false until a setter or deserializer sets it.
     */
    private boolean expireRisk;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSvaStatus() {
        return svaStatus;
    }

    public void setSvaStatus(String svaStatus) {
        this.svaStatus = svaStatus;
    }

    public boolean isExpireRisk() {
        return expireRisk;
    }

    public void setExpireRisk(boolean expireRisk) {
        this.expireRisk = expireRisk;
    }
}
