/*
 * Page identifiers for wallet analytics, each carrying the string logged as page position; several
 * differ from the constant name, e.g. TRANSFERTOBANK sends "TransfertoYourBank".
 */
package com.evdatro.android.payment.wallet.view.countly;

public enum PCSPagePosition {

    QRPAYOPENPAGE("QRPAYOPENPAGE"),
    QRPAYSETPASSPAGE("QRPAYSETPASSPAGE"),
    QRCODEMAINPAGE("QRCODEMAINPAGE"),
    QRPAYMENTMANAGEMENT("QRPAYMENTMANAGEMENT"),
    WALLET("WALLET"),
    APPMAINPAGE("AppMainPage"),
    TRANSFERTOBANK("TransfertoYourBank"),
    RESULT("Result"),
    ADDMONEY("AddMoney"),
    QRPAYMENTRESULTPAGE("QRPAYMENTRESULTPAGE");

    public String pagePosition;

    PCSPagePosition(String pagePosition) {
        this.pagePosition = pagePosition;
    }

}
