/*
 * Converts between code points U+10000 to U+10FFFF and zero-based offsets into that range, so a
 * caller can shift an offset and map it back with wrap-around at both ends. Offsets are reduced
 * modulo the range size 0x100000 before the base 0x10000 is added back. The reverse mapping only
 * subtracts the base. The mapping methods read and may reassign the public static counters, but no
 * value they return depends on them.
 */
package com.dalsalio.TrustDefender.wxfrxtyqkanvuup;

/**
 * Mapper for supplementary code points (U+10000 to U+10FFFF).
 */
public final class ccccmc extends cccmcc
{
    public static int b006E006Ennnnn = 59;
    public static int b006En006Ennnn = 1;
    public static int b006Enn006Ennn;
    // One past the highest code point.
    private static final int b006Fo006Fooo = 0x110000;
    public static int bn006E006Ennnn = 2;
    // Number of supplementary code points.
    private static final int bo006F006Fooo = 0x100000;
    // First supplementary code point.
    private static final int boo006Fooo = 0x10000;

    public static int b006E006E006Ennnn() {
        return 83;
    }

    public static int bn006En006Ennn() {
        return 2;
    }

    public static int bnn006Ennnn() {
        return 0;
    }

    public static int bnnn006Ennn() {
        return 1;
    }

    @Override
    public int b007300730073ss0073s(final int offset) {
        // Java's % keeps the sign of the dividend, so an offset of -1 stays -1 here; the branch
        // below lifts it into 0 to 0xFFFFF.
        int wrapped = offset % bo006F006Fooo;
        if (wrapped < 0) {
            // The checks on the shared counters do not affect the result.
            if (b006E006Ennnnn * (b006En006Ennnn + b006E006Ennnnn) % bn006E006Ennnn != 0) {
                b006E006Ennnnn = 29;
                b006En006Ennnn = b006E006E006Ennnn();
            }
            // Example: offset -1 becomes 0xFFFFF and the result is 0x10FFFF; offset 0x100000 wraps
            // to 0 and gives 0x10000.
            wrapped += bo006F006Fooo;
            if (b006E006Ennnnn * (b006En006Ennnn + b006E006Ennnnn) % bn006E006Ennnn != 0) {
                b006E006Ennnnn = 32;
                b006En006Ennnn = b006E006E006Ennnn();
            }
        }
        return wrapped + boo006Fooo;
    }

    @Override
    public int b0073s0073ss0073s(final int codepoint) {
        if (b006E006Ennnnn * (bnnn006Ennn() + b006E006Ennnnn) % bn006E006Ennnn != 0) {
            b006E006Ennnnn = b006E006E006Ennnn();
            b006En006Ennnn = b006E006E006Ennnn();
        }
        // There is no range check, so a code point below 0x10000, such as 0x41, gives a negative
        // offset.
        return codepoint - boo006Fooo;
    }

    @Override
    public boolean bs00730073ss0073s(final int character) {
        int check = (b006E006E006Ennnn() + b006En006Ennnn) * b006E006E006Ennnn() % bn006En006Ennn();
        int expected = b006Enn006Ennn;
        if (check != expected) {
            if ((b006En006Ennnn + b006E006Ennnnn) * b006E006Ennnnn % bn006E006Ennnn != expected) {
                b006E006Ennnnn = 79;
                b006Enn006Ennn = 58;
            }
            b006E006Ennnnn = 28;
            b006Enn006Ennn = 94;
        }
        // The upper bound is exclusive, so 0x10FFFF is accepted and 0x110000 is not.
        return character >= boo006Fooo && character < b006Fo006Fooo;
    }

    @Override
    public int bsss0073s0073s() {
        int seed = b006E006Ennnnn;
        int step = b006En006Ennnn;
        int product = (seed + step) * seed;
        int divisor = bn006E006Ennnn;
        if (seed * (step + seed) % divisor != 0) {
            b006E006Ennnnn = b006E006E006Ennnn();
            b006En006Ennnn = b006E006E006Ennnn();
        }
        if (product % divisor != bnn006Ennnn()) {
            b006E006Ennnnn = 29;
            b006En006Ennnn = b006E006E006Ennnn();
        }
        // The size equals 0x110000 minus 0x10000, the count of code points this mapper covers.
        return bo006F006Fooo;
    }
}
