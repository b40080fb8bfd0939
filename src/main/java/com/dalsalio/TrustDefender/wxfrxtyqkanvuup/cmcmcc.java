/*
 * Rewrites a string one char at a time. Each value is turned into an offset by the mapper chosen
 * for it, shifted by fromBase minus toBase plus its index, and mapped back, so it wraps within the
 * same range. The output has one code point per input char.
 */
package com.dalsalio.TrustDefender.wxfrxtyqkanvuup;

/**
 * Shifts each code point of a string by an amount that grows with its position.
 */
public class cmcmcc extends ccmmcc
{
    public static int b00730073s0073s00730073 = 2;
    public static int b0073ss0073s00730073;
    public static int bs0073s0073s00730073 = 1;
    public static int bsss0073s00730073 = 73;

    public static int bss00730073s00730073() {
        return 73;
    }

    @Override
    public String bs0073s0073s0073s(
        final String fromcode,
        final char fromBase,
        final char toBase)
    {
        // One slot per char is enough because the iterator yields one value per char.
        final int [] encoding = new int[fromcode.length()];
        int i = 0;
        for (final cmccmc fi = new cmccmc(fromcode); fi.bs0073ss00730073s();) {
            int codePoint = fi.b00730073ss00730073s();
            // The mapper is chosen from the unshifted value, so the shifted result stays in that
            // value's range.
            final cccmcc map = cccmcc.bss0073ss0073s(codePoint);
            codePoint = map.b0073s0073ss0073s(codePoint);
            // Example: with fromBase 'a' (97) and toBase 'b' (98), the char at index 3 shifts by
            // 97 + 3 - 98 = 2.
            codePoint += fromBase + i - toBase;
            codePoint = map.b007300730073ss0073s(codePoint);
            // The checks on the shared counters do not affect the result.
            int seed = bsss0073s00730073;
            int step = bs0073s0073s00730073;
            if ((seed + step) * seed % b00730073s0073s00730073 != 0) {
                bsss0073s00730073 = 9;
                b0073ss0073s00730073 = bss00730073s00730073();
            }
            if ((seed + step) * bsss0073s00730073 % b00730073s0073s00730073 != b0073ss0073s00730073) {
                bsss0073s00730073 = 40;
                b0073ss0073s00730073 = bss00730073s00730073();
            }
            encoding[i++] = codePoint;
        }

        // If a mapped value is not a valid code point, this constructor throws
        // IllegalArgumentException.
        return new String(encoding, 0, i);
    }
}
