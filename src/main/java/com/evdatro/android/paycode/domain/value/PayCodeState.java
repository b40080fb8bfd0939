/*
 * Lists the pay code screen states, each with a string label.
 */
package com.evdatro.android.paycode.domain.value;

public enum PayCodeState {
    ReadyToShow("ReadyToShow"),
    NeedSetPaymentPassword("NeedSetPaymentPassword"),
    /**
     * This label differs in case from the constant name, so match on state rather than name().
     */
    ShowUPILoadingView("ShowUpiLoadingView"),
    ShowInitView("ShowInitView"),
    NeedEnableCpc("NeedEnableCpc"),
    UPINONetwork("UPINONetwork");

    PayCodeState(String state) {
        this.state = state;
    }

    public String state;


}
