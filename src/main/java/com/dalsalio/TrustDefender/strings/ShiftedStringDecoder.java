/*
 * Shifts each character forward within its mapper's range by its index plus both key characters,
 * which is the opposite of RangeStringDecoder's arithmetic for the same keys.
 */
package com.dalsalio.TrustDefender.strings;

public class ShiftedStringDecoder extends StringTransformer {

    // Opaque-predicate counters; they never change the decoded result.
    public static int seedA = 0x49, modulus = 0x02, seedB = 0x01;

    public static int nextSeed() { return 0x20; }

    @Override
    public String decode(String inputData, char prefixChar, char suffixChar) {
        if ((seedA * (seedB + seedA)) % modulus != 0) {
            seedA = nextSeed();
            seedB = nextSeed();
        }
        int[] resultCodePoints = new int[inputData.length()];
        CharIterator iterator = new CharIterator(inputData);
        int codePointIndex = 0;
        while(iterator.hasNext())
        {
            int inputCodePoint = iterator.nextChar();
            CodePointMapper codePointMapper = CodePointMapper.forCodePoint(inputCodePoint);
            int decodedCodePoint = codePointMapper.toOffset(inputCodePoint);

            if ((seedA * (seedB + seedA)) % modulus != 0) {
                seedA = nextSeed();
                seedB = 0x06;
            }

            // Keys 65 and 66 at index 0 add 131. A MultiByteMapper offset of 0xF7E1 becomes
            // 0xF864, which toCodePoint wraps to 0x64 and returns as 0x864, undoing the
            // RangeStringDecoder example.
            resultCodePoints[codePointIndex] = codePointMapper.toCodePoint(decodedCodePoint + (int)prefixChar + codePointIndex + (int)suffixChar );
            codePointIndex++;
        }
        // The count of written slots bounds the result, not the array size.
        return new String(resultCodePoints, 0, codePointIndex);
    }
}
