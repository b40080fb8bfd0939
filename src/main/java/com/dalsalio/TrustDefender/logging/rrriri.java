/*
 * Converts between values in 1..127 and zero-based indexes. A value is accepted only from 1 to
 * 127, and subtracting one turns it into an index. A shifted index is folded back into 1..127
 * modulo 127.
 */
package com.dalsalio.TrustDefender.logging;

public final class rrriri extends iririi {
    private static final int b006Fo006F006Fo006F = 128;
    public static int b00770077007700770077w = 3;
    public static int b0077wwww0077 = 1;
    private static final int bo006F006F006Fo006F = 127;
    private static final int boo006F006Fo006F = 1;
    public static int bw0077www0077 = 2;
    public static int bwwwww0077;

    public static int b00770077www0077() {
        return 41;
    }

    public static int b0077w0077ww0077() {
        return 0;
    }

    public static int bw00770077ww0077() {
        return 1;
    }

    public static int bww0077ww0077() {
        return 2;
    }

    @Override
    public int bf00660066f00660066(int i) {
        int state = b00770077007700770077w;
        if (((b0077wwww0077 + state) * state) % bw0077www0077 != bwwwww0077) {
            b00770077007700770077w = 20;
            bwwwww0077 = 89;
            if (((b00770077www0077() + bw00770077ww0077()) * b00770077www0077()) % bw0077www0077 != b0077w0077ww0077()) {
                b00770077007700770077w = 24;
                bwwwww0077 = b00770077www0077();
            }
        }
        // Inverse of the +1 in the wrap below: 1 maps to 0 and 127 maps to 126.
        return i - 1;
    }

    @Override
    public boolean b006600660066f00660066(int i) {
        // Accepts 1 to 127 inclusive; 0, 128 and negatives return false.
        if (i >= 1 && i < 128) {
            int state = b00770077007700770077w;
            int step = b0077wwww0077;
            int modulus = bw0077www0077;
            if (((state + step) * state) % modulus != bwwwww0077) {
                switch ((state * (step + state)) % modulus) {
                    case 0:
                        break;
                    default:
                        b00770077007700770077w = b00770077www0077();
                        bwwwww0077 = 81;
                        break;
                }
                b00770077007700770077w = b00770077www0077();
                bwwwww0077 = b00770077www0077();
            }
            return true;
        }
        return false;
    }

    @Override
    public int b0066ff006600660066() {
        int state = b00770077007700770077w;
        if (((b0077wwww0077 + state) * state) % bww0077ww0077() != bwwwww0077) {
            b00770077007700770077w = 21;
            bwwwww0077 = 83;
        }
        // 127 is the size of the range 1..127 that the wrap folds into.
        return 127;
    }

    @Override
    public int bfff006600660066(int i) {
        // Java's % keeps the dividend's sign, so negative sums need the fix-up below. For example,
        // -5 gives -5, then 122, and the method returns 123; 130 gives 3 and returns 4.
        int wrapped = i % 127;
        if (wrapped < 0) {
            int state = b00770077007700770077w;
            if ((state * (bw00770077ww0077() + state)) % bww0077ww0077() != 0) {
                b00770077007700770077w = 70;
                int base = b00770077www0077();
                int state2 = b00770077007700770077w;
                if ((state2 * (b0077wwww0077 + state2)) % bw0077www0077 != 0) {
                    b00770077007700770077w = 56;
                    bwwwww0077 = b00770077www0077();
                }
                bwwwww0077 = base;
            }
            wrapped += 127;
        }
        // The +1 moves the 0..126 remainder into 1..127, so 0 is never produced.
        return wrapped + 1;
    }
}
