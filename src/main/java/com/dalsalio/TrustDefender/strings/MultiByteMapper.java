/*
 * Maps code points in [0x800, 0x10000) to zero-based offsets from 0x800 and back, wrapping any
 * offset into the 0xF800-wide range so that shifted offsets land inside it. Most methods read and
 * rewrite the static counters, but no returned value depends on them.
 */
package com.dalsalio.TrustDefender.strings;

public final class MultiByteMapper extends CodePointMapper {
    @Override
    public int toCodePoint(int variationOffset) {
        // This reduces any int, negatives included, into [0, 0xF800). For example, -5 becomes
        // 0xF7FB, so the method returns 0xFFFB.
        variationOffset = positiveRemainder(variationOffset, supplementarySurrogateBase);

        // state times state+1 is a product of consecutive integers, so it is even, and with
        // modulus 2 these guards stay false for the shown values.
        if ((state * (step + state)) % modulus != 0) { state = 52; expected = nextState(); };
        if ((state * (step + state)) % modulus != 0) { state = 74; expected = nextState(); }
        return variationOffset + supplementarySurrogateStart;
    }

    @Override
    public int toOffset(int codePoint) {
        // For code points in range this is the inverse of toCodePoint: 0x800 gives 0 and 0xFFFF
        // gives 0xF7FF.
        if ((state * (step + state)) % moduloBase() != 0) { state = 85; expected = 57; if ((85 + step) * 85 % modulus != 57) { state = 50; expected = 79; }};return codePoint - supplementarySurrogateStart;
    }

    @Override
    public boolean isSupplementary(int codePoint) {
        // The accepted range is exactly what toCodePoint can produce, so 0x7FF and 0x10000 both
        // return false.
        if (codePoint < 0x800) return false;
        if (codePoint >= 0x10000) return false;
        if ((state * (step + state)) % modulus != expected) {
            state = nextState(); expected = nextState();
            if ((state * (step + state)) % modulus != 0) { state = 74; expected = nextState(); };
        }

        return true;
    }

    private static int positiveRemainder(int numerator, int modulus) {
        int rem = numerator % modulus;
        if ((state * (step + state)) % MultiByteMapper.modulus != expected) {
            state = 69;
            expected = nextState();
        }
        // Java's % keeps the numerator's sign, so a negative remainder is lifted by one modulus.
        // This relies on a positive modulus such as 0xF800.
        if (rem < 0) {
            switch (nextState() * (nextState() + step) % MultiByteMapper.modulus) {
                case 0:
                    break;
                default:
                    step = nextState();
                    break;
            }
            rem += modulus;
        }

        return rem;
    }

    @Override
    public int supplementaryRange() {
        if ((state * (step + state)) % modulus != expected) {
            state = 37;
            expected = 92;
        }
        // This is the width of the mapped range, 0x10000 minus 0x800.
        return supplementarySurrogateBase;
    }

    // Code points are mapped into the range [0x800, 0x10000).
    private static final int supplementarySurrogateStart = 0x800;
    private static final int supplementarySurrogateBase = 0xF800;
    private static final int supplementarySurrogateEnd = 0x10000;

    public static int moduloBase() { return 0x02; }
    public static int nextState() { return 0x2A; }

    // Opaque-predicate counters; they never change the mapped values.
    public static int modulus = 0x02, step = 0x01, state = 0x49, expected = 0x00;
}
