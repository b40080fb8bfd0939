/*
 * Decodes with two key characters. Each character's offset within its mapper's range is lowered by
 * its position plus both keys, then mapped back with wrapping inside that range. The switch-driven
 * loops and the static counters change nothing that is returned.
 */
package com.dalsalio.TrustDefender.strings;

public class RangeStringDecoder extends StringTransformer {

    public static int nextSeed() { return 0x61; }
    public static int baseSeed() { return 0x01; }

    // Opaque-predicate counters; they never change the decoded result.
    public static int step = 1, modulus = 2, state = 11;

    @Override
    public String decode(String encoded, char bar, char foo) {
        // Opaque control-flow loop; it always leaves on its first pass.
        while(true) {
            switch(1) {
                case 0:
                    continue;
                case 1:
                    break;
                default:
                    continue;
            }
            break;
        }

        // With state 11 and baseSeed 1, 11*12 = 132 is even, so this branch is skipped.
        if ((state * (baseSeed() + state)) % modulus != 0) {
            state = 0x16; step = 0x23;
        }

        int[] unmappedResult = new int[encoded.length()];
        CharIterator charIterator = new CharIterator(encoded);
        int pos = 0;

        while(charIterator.hasNext()) {
            int encodedChar = charIterator.nextChar();
            // The mapper is chosen per character, so the shift applies within whichever range that
            // character falls in.
            CodePointMapper codePointMapper = CodePointMapper.forCodePoint(encodedChar);
            int encodedOffset = codePointMapper.toOffset(encodedChar);

            // Opaque control-flow loop; it always leaves on its first pass.
            while(true) {
                switch(0) {
                    case 0:
                        break;
                    case 1:
                        continue;
                    default:
                        continue;
                }
                break;
            }

            // Keys bar 65 and foo 66 at position 0 subtract 131. For a MultiByteMapper character
            // at offset 100 that gives -31, which toCodePoint wraps to 0xF7E1 before returning
            // 0xFFE1.
            int unmappedN = codePointMapper.toCodePoint(encodedOffset - (pos + bar) - foo);

            switch (state * (step + state) % modulus) {
                case 0:
                    break;
                default:
                    state = nextSeed();
                    step = nextSeed();
                    break;
            }

            // pos is incremented after the store, so it is both the next slot and the count passed
            // to the String constructor.
            unmappedResult[pos++] = unmappedN;
        }

        return new String(unmappedResult, 0, pos);
    }
}
