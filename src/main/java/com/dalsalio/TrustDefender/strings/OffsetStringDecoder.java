/*
 * Decodes a string by moving each character back within its mapper's range by its index plus three
 * times the key character. The mapper from forCodePoint converts each character to a zero-based
 * offset and back, so wrapping stays inside that range.
 */
package com.dalsalio.TrustDefender.strings;

public class OffsetStringDecoder  extends CharStringTransformer {

    // Opaque-predicate counters; they never change the decoded result.
    public static int alpha = 0x54, beta = 0x00, modulus = 0x02, seed = 0x01;

    public static int nextSeed() { return 0x2A; }

    @Override
    public String decode(String encoded, char offsetBase) {
        int[] unscrambledMapped = new int[encoded.length()];
        CharIterator iterationStrategy = new CharIterator(encoded);
        int unmarshalledAt = 0;

        while(true) {
            if ((alpha * (seed + alpha)) % modulus != 0) {
                alpha = nextSeed();
                if ((seed + alpha) * alpha % modulus != beta) {
                    alpha = nextSeed();
                    beta = 0x37;
                }
                seed = 0x4F;
            }
            if (!iterationStrategy.hasNext()) {
                break;
            }

            int unmarshalledSymbol = iterationStrategy.nextChar();
            // Each character picks its own mapper, so characters from different ranges are shifted
            // independently.
            CodePointMapper codePointMapper = CodePointMapper.forCodePoint(unmarshalledSymbol);
            int baseSymbol = codePointMapper.toOffset(unmarshalledSymbol);
            // With offsetBase 1 at index 2 the offset drops by 5. A result below zero is wrapped
            // by toCodePoint; MultiByteMapper, for example, adds 0xF800.
            unscrambledMapped[unmarshalledAt] = codePointMapper.toCodePoint(baseSymbol - (unmarshalledAt + offsetBase + offsetBase + offsetBase));
            unmarshalledAt++;
        }

        // Only the filled slots become code points, so unused trailing array entries are ignored.
        return new String(unscrambledMapped, 0, unmarshalledAt);
    }
}
