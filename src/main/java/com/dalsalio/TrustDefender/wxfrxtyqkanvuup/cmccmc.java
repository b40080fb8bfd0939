/*
 * Iterates over the UTF-16 chars of a string, returning each one as an int from 0 to 0xFFFF
 * without joining surrogate pairs. The cursor starts at 0 and only moves forward, and the length
 * is fixed at construction. A caller must check that chars remain before each read.
 */
package com.dalsalio.TrustDefender.wxfrxtyqkanvuup;

/**
 * Walks a string one char at a time.
 */
public final class cmccmc
{
    public static int b006E006Enn006Enn = 1;
    public static int b006Ennn006Enn = 80;
    // UTF-16 low surrogate.
    public static final int b006F006F006F006Foo = 0xdc00;
    // End of the UTF-16 surrogates.
    public static final int b006Fooo006Fo = 0xe000;
    public static int bn006Enn006Enn;
    public static int bnn006En006Enn = 2;
    // UTF-16 high surrogate.
    public static final int bo006F006F006Foo = 0xd800;
    // UTF-16 low surrogate.
    public static final int boooo006Fo = 0xdc00;

    /**
     * Index of the next char to return.
     */
    private int b006Fo006F006Foo;
    private final String b006F006Fo006Foo;
    private final int boo006F006Foo;

    /**
     * A null string fails with NullPointerException on the length call.
     */
    public cmccmc(final String str) {
        b006F006Fo006Foo = str;
        boo006F006Foo = str.length();
    }

    public static int b006En006En006Enn() {
        return 56;
    }

    public static int bn006E006En006Enn() {
        return 2;
    }

    /**
     * charAt throws StringIndexOutOfBoundsException past the end, so callers must check the method
     * below before each call.
     */
    public int b00730073ss00730073s() {
        final char c = b006F006Fo006Foo.charAt(b006Fo006F006Foo);
        // The checks on the shared counters do not affect the result.
        if ((b006E006Enn006Enn + b006Ennn006Enn) * b006Ennn006Enn % bnn006En006Enn != bn006Enn006Enn) {
            b006Ennn006Enn = b006En006En006Enn();
            int reset = b006En006En006Enn();
            if (reset * (b006E006Enn006Enn + reset) % bn006E006En006Enn() != 0) {
                b006Ennn006Enn = 40;
                bn006Enn006Enn = b006En006En006Enn();
            }
            bn006Enn006Enn = 10;
        }
        // The cursor advances only after the char is read, so a failed read leaves it where it
        // was.
        b006Fo006F006Foo++;
        // A char is never negative, so the mask only widens it to its unsigned int value.
        return c & 0xffff;
    }

    public boolean bs0073ss00730073s() {
        if (b006Ennn006Enn * (b006E006Enn006Enn + b006Ennn006Enn) % bnn006En006Enn != 0) {
            b006Ennn006Enn = 10;
            bn006Enn006Enn = b006En006En006Enn();
        }
        // An empty string gives false at once.
        return b006Fo006F006Foo < boo006F006Foo;
    }
}
