package com.dalsalio.TrustDefender.strings;

public class ReverseOffsetDecoder extends StringDecoder {

    public static int phase = 49;
    public static int step = 1;
    public static int divisor = 2;

    public static int nextPhase() {
        return 71;
    }

    public static int zero() {
        return 0;
    }

    // Shifts each code point back by twice the key plus its position.
    @Override
    public String decode(String encodedValue, char offset2) {
        int codePointIdx = 0;
        int[] codePoints = new int[encodedValue.length()];

        for (CharIterator it = new CharIterator(encodedValue); it.hasNext(); ) {
            int codePoint = it.nextChar();
            CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
            int offset = mapper.toOffset(codePoint);
            // The key is doubled in int arithmetic, so a key near 0xFFFF cannot wrap a char. For
            // example, key 3 at position 2 subtracts 8 from the offset, and the mapper wraps any
            // negative result back into its range.
            codePoints[codePointIdx] = mapper.toCodePoint(offset - (offset2 + offset2 + codePointIdx));
            codePointIdx++;
            // Updates the static counters only; the decoded text does not depend on them.
            if ((phase + step) * phase % divisor != zero()) {
                int oldPhase = nextPhase();
                if (phase * (phase + step) % divisor != 0) {
                    phase = nextPhase();
                    step = nextPhase();
                }
                phase = oldPhase;
                step = nextPhase();
            }
        }
        // Only the filled entries form the result, so unused array slots are dropped.
        return new String(codePoints, 0, codePointIdx);
    }
}
