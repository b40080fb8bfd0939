/*
 * Eight display cases pair a fixed or customized amount with no, proportional, fixed or customized
 * tips. Each constant's type string repeats its own name exactly, so type and name() give the same
 * text.
 */
package com.evdatro.android.paycode.view.widget;

public enum UpiMpcPaymentShow {

    FixedAmountNoTips("FixedAmountNoTips"),
    FixedAmountProportionalTips("FixedAmountProportionalTips"),
    FixedAmountFixedTips("FixedAmountFixedTips"),
    FixedAmountCustomizedTips("FixedAmountCustomizedTips"),
    CustomizedAmountNoTips("CustomizedAmountNoTips"),
    CustomizedAmountProportionalTips("CustomizedAmountProportionalTips"),
    CustomizedAmountFixedTips("CustomizedAmountFixedTips"),
    CustomizedAmountCustomizedTips("CustomizedAmountCustomizedTips");

    public String type;

    UpiMpcPaymentShow(String type) {
        this.type = type;
    }
}
