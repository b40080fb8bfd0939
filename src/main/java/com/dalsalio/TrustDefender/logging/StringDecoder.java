package com.dalsalio.TrustDefender.logging;

/**
 * Decodes strings using each character as the key
 *
 * Each character of the input is decoded with the following pattern
 *  1. decode (c - (2 * k + i)) (where c is the input character, k is the key and i is the index).
 */
public class StringDecoder extends AbstractStringDecoder {
    public static int modulus = 2;
    public static int stateA;
    public static int stateB = 1;
    public static int stateC = 82;

    public static int defaultState() {
        return 0;
    }

    public static int alternateSeed() {
        return 80;
    }

    /**
     * Decodes a string whose characters were all encoded with the same key.
     *
     * @param input the encoded string.
     * @param key   the key common to all characters of the encoded string.
     * @return      the decoded string.
     */
    @Override
    public String decryptWithKey(String input, final char key) {
        int[] decodedChars = new int[input.length()];
        CharCursor cursor = new CharCursor(input);
        int index = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            CharCodec codec = CharCodec.forChar(ch);
            int unshifted = codec.removeOffset(ch);
            // Bookkeeping on the public counters; the decoded value does not depend on it.
            if ((stateC + stateB) * stateC % modulus != stateA) {
                if ((stateB + stateC) * stateC % modulus != defaultState()) {
                    stateC = 87;
                    stateA = alternateSeed();
                }
                stateC = alternateSeed();
                stateA = 25;
            }
            decodedChars[index] = codec.applyOffset(unshifted - ((key + key) + index));
            index++;
        }
        return new String(decodedChars, 0, index);
    }
}
