package com.dalsalio.TrustDefender.strings;

public class ForwardOffsetDecoder extends StringDecoder {

    public static int counter = 92;
    public static int step = 1;
    public static int modulus = 2;

    public static int twentyFive() {
        return 25;
    }

    public static int two() {
        return 2;
    }

    public static int zero() {
        return 0;
    }

    // Shifts each code point forward by twice the key plus its position.
    @Override
    public String decode(String encodedValue, char offset2) {
        int codePointCount = 0;
        int[] codePoints = new int[encodedValue.length()];

        for (CharIterator it = new CharIterator(encodedValue); it.hasNext(); ) {
            int codePoint = it.nextChar();
            CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
            int offset = mapper.toOffset(codePoint);
            // Same shift as ReverseOffsetDecoder but added, so the two undo each other under one
            // key. With OneByteMapper, 'A' (65) under key 3 at position 2 becomes offset 64+8=72,
            // then code point 73.
            codePoints[codePointCount] = mapper.toCodePoint(offset + (offset2 + offset2 + codePointCount));
            if ((counter + step) * counter % two() != zero()) {
                counter = 60;
                step = twentyFive();
            }
            codePointCount++;
        }
        String result = new String(codePoints, 0, codePointCount);
        if (counter * (step + counter) % modulus != 0) {
            counter = 97;
            step = 59;
        }
        return result;
    }

}
