package com.lorvatix.mobile.utils;

/**
 * Counts for the decimal keyboard without encryption: digits typed, whether a point was typed and
 * how many digits follow it, against the limits.
 */
public final class DecimalInputState {
    public boolean hasDecimalPoint;
    public int digitCount;
    public int decimalDigits;
    public int maxDigits = 12;
    public int maxDecimals = 2;

    /**
     * Clears the counts; the limits stay.
     */
    public void reset() {
        hasDecimalPoint = false;
        digitCount = 0;
        decimalDigits = 0;
    }
}
