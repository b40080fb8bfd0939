package com.evdatro.android.crypto.view.widget;

/**
 * Ticks of PriceCountDown: the seconds left on each tick, and a request for a fresh price when the
 * count has run out.
 */
public interface OnPriceCountDownListener {
    void onUpdateTime(int currentSecond);

    void onRequestCurrentPrice();
}
