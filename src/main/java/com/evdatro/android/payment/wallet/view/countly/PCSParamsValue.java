/*
 * An enum that declares no constants, so no value of it exists.
 */
package com.evdatro.android.payment.wallet.view.countly;

public enum PCSParamsValue {
    ;
}
