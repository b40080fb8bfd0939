package com.evdatro.android.module.cms.view.countly;

import lombok.AllArgsConstructor;

/**
 * The sent string can differ from the constant name. For example, APPMAINPAGE carries
 * "AppMainPage" and TRANSFERTOBANK carries "TransfertoYourBank". Match on pagePosition, not
 * name().
 */
@AllArgsConstructor
public enum  PCSPagePosition {
    /**
     * Scan QR code payment - Enable SPay page
     */
    QRPAYOPENPAGE("QRPAYOPENPAGE"),
    /**
     * Set payment
     */
    QRPAYSETPASSPAGE("QRPAYSETPASSPAGE"),
    /**
     * Scan QR code
     */
    QRCODEMAINPAGE("QRCODEMAINPAGE"),
    /**
     * Payment management
     */
    QRPAYMENTMANAGEMENT("QRPAYMENTMANAGEMENT"),
    /**
     * Wallet
     */
    WALLET("WALLET"),
    /**
     * HOME
     */
    APPMAINPAGE("AppMainPage"),
    /**
     * Transfer to bank
     */
    TRANSFERTOBANK("TransfertoYourBank"),
    /**
     * Result page
     */
    RESULT("Result"),
    /**
     * Add money
     */
    ADDMONEY("AddMoney"),
    /**
     * Result page QR code
     */
    QRPAYMENTRESULTPAGE("QRPAYMENTRESULTPAGE");


    /**
     * Page on which the event occurs
     */
    public String pagePosition;

}
