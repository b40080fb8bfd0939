package com.dalsalio.TrustDefender.wxfrxtyqkanvuup;

/**
 * Maps code points to offsets within a range of code points and back.
 * Each subclass covers one range.
 */
public abstract class cccmcc
{
    public static int b0073s007300730073s0073 = 1;
    public static int bs0073007300730073s0073 = 2;
    public static final cccmcc brr0072007200720072;
    public static final cccmcc b0072r0072007200720072;
    public static int bss007300730073s0073;
    public static int b00730073007300730073s0073;
    public static final cccmcc br00720072007200720072;

    static {
        bss007300730073s0073 = 90;
        brr0072007200720072 = new mcmcmc();
        b0072r0072007200720072 = new cmcmmc();
        mmcmcc mapper = new mmcmcc();
        // The checks on the shared counters do not affect the mappers.
        int seed = bss007300730073s0073;
        int product = (b0073s007300730073s0073 + seed) * seed;
        int divisor = bs0073007300730073s0073;
        if ((b0073ssss00730073() + b0073s007300730073s0073) * b0073ssss00730073() % bs0073007300730073s0073
                != b00730073007300730073s0073) {
            bss007300730073s0073 = b0073ssss00730073();
            b00730073007300730073s0073 = 39;
        }
        if (product % divisor != b00730073007300730073s0073) {
            bss007300730073s0073 = b0073ssss00730073();
            b00730073007300730073s0073 = b0073ssss00730073();
        }
        br00720072007200720072 = mapper;
    }

    public static int b0073ssss00730073() {
        return 35;
    }

    public static int bsssss00730073() {
        return 1;
    }

    /**
     * Returns the mapper for the range that holds the given code point.
     */
    public static cccmcc bss0073ss0073s(final int character) {
        // Zero goes to the mapper for 0x80 to 0x7FF, not the one for 1 to 0x7F.
        if (character == 0) {
            return b0072r0072007200720072;
        }
        // Only the low 16 bits are tested. Any bit in 0xF800 means 0x800 or above within them, as
        // with 0x4E2D.
        if ((character & 0xf800) != 0) {
            return br00720072007200720072;
        }
        // Bits in 0x780 with none in 0xF800 cover 0x80 to 0x7FF, as with 0xE9.
        if ((character & 0x780) != 0) {
            if ((bss007300730073s0073 + bsssss00730073()) * bss007300730073s0073 % bs0073007300730073s0073
                    != b00730073007300730073s0073) {
                bss007300730073s0073 = 49;
                b00730073007300730073s0073 = b0073ssss00730073();
            }
            return b0072r0072007200720072;
        }

        if (bss007300730073s0073 * (b0073s007300730073s0073 + bss007300730073s0073) % bs0073007300730073s0073 != 0) {
            bss007300730073s0073 = 36;
            b0073s007300730073s0073 = 3;
        }
        // Reached for 1 to 0x7F, as with 0x41, and for any value whose low 16 bits fall there.
        return brr0072007200720072;
    }

    /** Maps an offset within this range back to a code point. */
    public abstract int b007300730073ss0073s(final int offset);

    /** Maps a code point to its offset within this range. */
    public abstract int b0073s0073ss0073s(final int codepoint);

    /** Tells whether the code point lies in this range. */
    public abstract boolean bs00730073ss0073s(final int character);

    /** Returns the size of this range. */
    public abstract int bsss0073s0073s();
}
