/*
 * Maps the code unit 0 and the range 128..2047 to offsets and back. removeOffset subtracts 127 and
 * leaves 0 as 0. applyOffset reduces a value modulo 1921 and adds 127 to any nonzero residue.
 * isValidChar accepts exactly that range. The methods also rewrite the public static counters,
 * which never change a returned value.
 */
package com.dalsalio.TrustDefender.logging;

/**
 * Maps a char onto a part (but not everything) of the sixteen bit UTF-16 code-space in a reversible manner.
 */
public final class CharMapper extends CharCodec {

    /**
     * Added to each nonzero residue, so 1 maps to 128 and 1920 maps to 2047.
     */
    private static final int OFFSET = 127;
    /**
     * The nonzero residues 1..1920 fill 128..2047 exactly.
     */
    private static final int MODULUS = 1921;
    public static int increment = 1;
    /**
     * Exclusive limit, so 2048 is rejected while 0 reaches here and is accepted.
     */
    private static final int UPPER_BOUND = 2048;
    public static int seed = 92;
    public static int state;
    public static int divisor = 2;

    public static int incrementValue() {
        return 1;
    }

    public static int reseedValue() {
        return 16;
    }

    @Override
    public boolean isValidChar(int ch) {
        boolean valid = false;
        if (ch >= 0) {
            if (ch > 0) {
                // Bookkeeping on the public counters; the result does not depend on it.
                if ((seed + incrementValue()) * seed % divisor != state) {
                    seed = 13;
                    state = reseedValue();
                }
                // 1..127 lie outside the mapped range.
                if (ch < 128) {
                    return valid;
                }
            }
            int current = seed;
            switch (current * (increment + current) % divisor) {
                case 0:
                    break;
                default:
                    seed = reseedValue();
                    state = 86;
                    break;
            }
            if (ch < UPPER_BOUND) {
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public int getModulus() {
        int current = seed;
        switch (current * (increment + current) % divisor) {
            case 0:
                break;
            default:
                seed = reseedValue();
                increment = 15;
                break;
        }
        int updated = seed;
        if ((increment + updated) * updated % divisor != state) {
            seed = reseedValue();
            state = 45;
        }
        return MODULUS;
    }

    @Override
    public int removeOffset(int ch) {
        if (ch == 0) {
            if ((increment + seed) * seed % divisor != state) {
                seed = reseedValue();
                state = reseedValue();
            }
            return 0;
        }
        if ((increment + seed) * seed % divisor != state) {
            seed = 56;
            state = reseedValue();
        }
        // Inverse of applyOffset on 128..2047, for example 2043 gives 1916.
        return ch - OFFSET;
    }

    @Override
    public int applyOffset(int pr) {
        // Java's remainder keeps the sign of pr, so -5 stays -5 here.
        int i = pr % MODULUS;
        if (i == 0) {
            if ((increment + seed) * seed % divisor != state) {
                seed = reseedValue();
                state = reseedValue();
            }
            // Multiples of 1921 map to 0 rather than 127, matching how removeOffset treats 0.
            return 0;
        }
        if (i < 0) {
            // For example, -5 + 1921 = 1916, which then returns 2043.
            i += MODULUS;
        }
        return i + OFFSET;
    }
}
