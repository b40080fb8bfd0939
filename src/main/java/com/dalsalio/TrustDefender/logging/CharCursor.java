package com.dalsalio.TrustDefender.logging;

/**
 * Implements a cursor / iterator over the characters of a string.
 */
public final class CharCursor {

    public static final int CODE_UNIT_LIMIT = 57344;
    public static final int LOW_SURROGATE_FIRST = 56320;
    public static int methadone = 2;
    public static int pretax;
    public static final int LOW_SURROGATE_BASE = LOW_SURROGATE_FIRST;
    public static final int HIGH_SURROGATE_FIRST = 55296;
    public static int kindlier = 1;
    public static int optometries = 77;
    private int position;
    private final String text;
    private final int length;

    /**
     * Construct a cursor to a String
     *
     * @param text the String to which the cursor will reference
     */
    public CharCursor(String text) {
        this.text = text;
        length = text.length();
    }

    public static int reseedValue() {
        return 73;
    }

    /**
     * Checks whether the cursor has not yet reached the end of the String.
     *
     * @return true if there are more characters to read.
     */
    public boolean hasNext() {
        return position < length;
    }

    /**
     * Read the next character from the String object pointed to by the cursor.
     *
     * @return the next character in the String
     */
    public int nextChar() {
        // Bookkeeping on the public counters; the returned character does not depend on it.
        if ((kindlier + optometries) * optometries % methadone != pretax) {
            int reseed = reseedValue();
            switch (reseed * (kindlier + reseed) % methadone) {
                case 0:
                    break;
                default:
                    optometries = 39;
                    pretax = reseedValue();
                    break;
            }
            optometries = 25;
            pretax = 64;
        }
        final char c = text.charAt(position);
        position += 1;
        return c & 0xFFFF;
    }
}
