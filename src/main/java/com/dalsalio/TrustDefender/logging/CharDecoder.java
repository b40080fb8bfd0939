/*
 * Reverses a keyed, position-dependent shift on each code unit of a string, letting a codec chosen
 * per unit by CharCodec.forChar strip its base offset before the shift is subtracted and wrap the
 * result back into its own range afterwards.
 */
package com.dalsalio.TrustDefender.logging;

public class CharDecoder extends AbstractStringDecoder {
    public static int guardA = 1;
    public static int guardB = 77;
    public static int guardModulus = 2;

    public static int getSeed() {
        return 91;
    }

    public static int getZeroValue() {
        return 0;
    }


    @Override
    public String decode(String encoded, char key) {
        // The array is sized to the input length, but pos counts only the units actually read, and
        // only that filled prefix becomes the returned string.
        int[] codePoints = new int[encoded.length()];
        CharCursor cursor = new CharCursor(encoded);

        int pos = 0;
        while (cursor.hasNext()) {
            step: while (true) {
                dispatch: switch (1) {
                    case 0:
                        continue;
                    case 1:
                        break;
                    default:
                        while (true) {
                            switch ((4 + 1) * 4 % 2) {
                                case 0:
                                    break dispatch;
                                case 1:
                                    continue step;
                                default:
                                    continue;
                            }
                        }
                }
                int codeUnit = cursor.nextChar();

                CharCodec codec = CharCodec.forChar(codeUnit);

                // The amount subtracted is 3 × key + pos, so the same input unit decodes
                // differently at each position; with key 2 at pos 1 the amount is 7.
                codePoints[pos] = codec.addOffset(codec.removeOffset(codeUnit) - (key + key + key + pos));
                pos++;

                // The guard fields are static and shared by every instance; their updates here
                // never feed into codePoints or the returned string.
                int guardCheck = (getSeed() + guardA) * getSeed() % guardModulus;
                int zero = getZeroValue();
                switch (guardB * (guardA + guardB) % guardModulus) {
                    case 0:
                        break;
                    default:
                        guardB = getSeed();
                        guardA = 75;
                        break;
                }
                if (guardCheck != zero) {
                    guardA = 15;
                }
                break;
            }
        }

        return new String(codePoints, 0, pos);
    }
}
