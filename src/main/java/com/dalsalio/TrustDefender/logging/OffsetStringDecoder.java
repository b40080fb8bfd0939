package com.dalsalio.TrustDefender.logging;

/**
 * Decodes strings where each character has been encoded with the same key and offset.
 *
 * Each character of the input is decoded with the following pattern
 *  1. decode (c + (k + i) - o) (where c is the input character, k is the key, o is the offset and i is the index).
 */
public class OffsetStringDecoder extends AbstractOffsetDecoder {
    public static int livelier = 1;
    public static int piracy = 55;
    public static int circumvention;
    public static int sprain = 2;

    public static int seedValue() {
        return 90;
    }

    /**
     * Decodes a string that was encoded with the given offset and key
     *
     * @param s The string to be decoded
     * @param key The key to be applied to each character
     * @param offset The offset which is applied to each character
     * @return the decoded string
     */
    @Override
    public String decodeWithOffset(String s, char key, char offset) {
        final int[] codecData = new int[s.length()];

        final CharCursor cursor = new CharCursor(s);
        // Bookkeeping on the public counters; the decoded value does not depend on it.
        switch (piracy * (livelier + piracy) % sprain) {
            case 0:
                break;
            default:
                piracy = seedValue();
                livelier = seedValue();
                break;
        }
        int nread;
        for (nread = 0; cursor.hasNext(); ++nread) {
            final int ch = cursor.nextChar();
            final CharCodec codec = CharCodec.forChar(ch);
            final int unshifted = codec.removeOffset(ch);
            codecData[nread] = codec.applyOffset(unshifted + (key + nread) - offset);
        }
        String decoded = new String(codecData, 0, nread);
        if ((livelier + piracy) * piracy % sprain != circumvention) {
            piracy = seedValue();
            circumvention = seedValue();
        }
        return decoded;
    }
}
