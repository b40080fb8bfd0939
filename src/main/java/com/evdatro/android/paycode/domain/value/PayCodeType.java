/*
 * Names the steps and display variants of the pay code flow. These run from fetching the initial
 * code and payment methods, through the combinations of codes to show, to handling paid, failed,
 * risk and cash-desk outcomes. Each constant stores a string identical to its own name.
 */
package com.evdatro.android.paycode.domain.value;

public enum PayCodeType {
    GettingUpiCpcInitially("GettingUpiCpcInitially"),
    GotUpiCpcInitially("GotUpiCpcInitially"),
    GettingCpcPaymentMethods("GettingCpcPaymentMethods"),
    GotCpcPaymentMethods("GotCpcPaymentMethods"),
    ShowMixedCode("ShowMixedCode"),
    ShowPBCode("ShowPBCode"),
    ShowChinaCode("ShowChinaCode"),
    ShowCodeGenError("ShowCodeGenError"),
    HandlePaid("HandlePaid"),
    HandleFailedToPay("HandleFailedToPay"),
    HandleRiskIdentify("HandleRiskIdentify"),
    RefreshedPaymentMethods("RefreshedPaymentMethods"),
    HandleJumpingCashDesk("HandleJumpingCashDesk"),
    ShowOnlyPBCode("ShowOnlyPBCode"),
    ShowOnlyPBCodeWeakNetwork("ShowOnlyPBCodeWeakNetwork"),
    ShowPBAndUpiChinaMainlandCodes("ShowPBAndUpiChinaMainlandCodes"),
    ShowPBAndUpiNonChinaMainlandCodes("ShowPBAndUpiNonChinaMainlandCodes"),
    ShowPBCodeAndUpiCodeWeakNetwork("ShowPBCodeAndUpiCodeWeakNetwork"),
    ShowOnlyPBCodeUpiLoading("ShowOnlyPBCodeUpiLoading"),
    ShowPBAndUpiChinaMainlandCodesAndPBCodeWeakNetwork("ShowPBAndUpiChinaMainlandCodesAndPBCodeWeakNetwork"),
    ShowPBAndUpiNonChinaMainlandCodesAndPBCodeWeakNetwork("ShowPBAndUpiNonChinaMainlandCodesAndPBCodeWeakNetwork"),
    ShowPBAndUpiActivation("ShowPBAndUpiActivation"),
    ;

    PayCodeType(String type) {
        this.type = type;
    }

    /**
     * This field is public and not final, and each enum constant is a single shared instance. A
     * write here therefore changes the label for every user of that constant.
     */
    public String type;
}
