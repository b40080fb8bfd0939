/*
 * Lists three states, and each constant's state field holds a string identical to the constant's
 * own name.
 */
package com.evdatro.android.eatm.domain.value;

public enum PayCodeState {

    ReadyToShow("ReadyToShow"),
    NeedSetPaymentPassword("NeedSetPaymentPassword"),
    NeedEnableCpc("NeedEnableCpc");

    public String state;

    PayCodeState(String state) {
        this.state = state;
    }
}
