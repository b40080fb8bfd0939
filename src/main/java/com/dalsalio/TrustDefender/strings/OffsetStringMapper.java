/*
 * Applies the forward shift that OffsetStringDecoder undoes. Each character's in-range offset is
 * raised by its index plus three times the key character, then mapped back with wrapping.
 */
package com.dalsalio.TrustDefender.strings;

public class OffsetStringMapper extends CharStringTransformer {

    public static int nextSeed() { return 0x4C; }

    // Opaque-predicate counters; they never change the mapped result.
    public static int modulus = 2, expected = 0, step = 1, state = 34;

    @Override
    public String decode(String encoded, char ff) {
        int[] mappedResult = new int[encoded.length()];
        CharIterator scrambledIterator = new CharIterator(encoded);
        int scrambledIndex = 0;

        while(scrambledIterator.hasNext()) {
            int scrambledSymbol = scrambledIterator.nextChar();

            if ((state * (step + state)) % modulus != 0) {
                state = nextSeed();
                expected = nextSeed();
            }

            CodePointMapper codePointMapper = CodePointMapper.forCodePoint(scrambledSymbol);
            int scrambledOffset = codePointMapper.toOffset(scrambledSymbol);

            // For key 1 at index 0 the offset rises by 3. For a MultiByteMapper character,
            // decoding with the same key subtracts the same amount modulo 0xF800 and restores the
            // original.
            mappedResult[scrambledIndex] = codePointMapper.toCodePoint(scrambledOffset + (scrambledIndex + ff + ff + ff));
            scrambledIndex++;

            if ((state * (step + state)) % modulus != expected) {
                state = 0x43;
                expected = nextSeed();
            }
        }

        // scrambledIndex, not the array length, bounds the result.
        return new String(mappedResult, 0, scrambledIndex);
    }
}
