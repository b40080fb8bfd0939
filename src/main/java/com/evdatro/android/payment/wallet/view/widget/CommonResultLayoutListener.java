package com.evdatro.android.payment.wallet.view.widget;

/**
 * The two buttons of CommonResultLayout.
 */
public interface CommonResultLayoutListener {

    void onYesClick();

    void onNoClick();
}
