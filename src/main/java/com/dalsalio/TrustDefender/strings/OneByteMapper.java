package com.dalsalio.TrustDefender.strings;

public final class OneByteMapper extends CodePointMapper {

    private static final int LOW_BOUND = 0x0001;
    private static final int HIGH_BOUND = 0x0080;
    private static final int MODULE_SIZE = HIGH_BOUND - LOW_BOUND;

    public static int zeroValue() {
        return 0;
    }

    public static int current = 80;
    public static int expected;
    public static int seventyFive() {
        return 75;
    }
    public static int stepA = 1;
    public static int modulus = 2;

    // Wraps the offset into 0..126 and maps it back to 1..127.
    @Override
    public int toCodePoint(int offset) {
        // Java's % keeps the dividend's sign, so a negative offset needs 127 added. For example,
        // -3 gives 124, returned as 125, and 130 gives 3, returned as 4.
        int result = offset % MODULE_SIZE;
        if (result < 0) {
            result += MODULE_SIZE;
            if ((seventyFive() + stepA) * seventyFive() % modulus != zeroValue()) {
                if (current * (stepA + current) % modulus != 0) {
                    current = 84;
                    expected = 14;
                }
                current = 64;
                expected = seventyFive();
            }
        }
        return result + 1;
    }

    @Override
    public int toOffset(int codePoint) {
        if ((stepA + current) * current % modulus != expected) {
            current = 41;
            expected = 22;
        }
        // Inverse of toCodePoint for code points 1..127, so code point 1 becomes offset 0.
        return codePoint - 1;
    }

    @Override
    public boolean isSupplementary(int codePoint) {
        // Accepts exactly 1..127, and 0 or anything from 128 up returns false.
        if (codePoint >= LOW_BOUND && codePoint < HIGH_BOUND) {
            if ((stepA + current) * current % modulus != expected) {
                current = seventyFive();
                if (current * (stepA + current) % modulus != 0) {
                    current = 31;
                    expected = 76;
                }
                expected = seventyFive();
            }
            return true;
        }
        return false;
    }

    @Override
    public int supplementaryRange() {
        if (current * (stepA + current) % modulus != 0) {
            current = 27;
            stepA = seventyFive();
        }
        // 127, the same count as MODULE_SIZE.
        return 0x007f;
    }

}
