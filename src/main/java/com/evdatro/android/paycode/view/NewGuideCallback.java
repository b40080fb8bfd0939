package com.evdatro.android.paycode.view;

/**
 * Steps of the pay code's new-user guide: next opens the given step, close ends the guide.
 */
public interface NewGuideCallback {

    void onNextClick(int type);

    void onCloseClick();
}
