package com.ralrara.android.core.qrcode;

/**
 * Represents a Binary Switch or Shift to Binary token and all binary bytes following this token.
 */
final class BinaryShiftToken extends Token {

    private final short binaryShiftStart;
    private final short binaryShiftByteCount;

    /**
     * Both values are narrowed to short, so they must fit in 0..32767.
     */
    BinaryShiftToken(Token previous, int binaryShiftStart, int binaryShiftByteCount) {
        super(previous);
        this.binaryShiftStart = (short) binaryShiftStart;
        this.binaryShiftByteCount = (short) binaryShiftByteCount;
    }

    @Override
    public void appendTo(BitArray bitArray, byte[] text) {
        for (int i = 0; i < binaryShiftByteCount; i++) {
            // Count 40 writes a 5-bit length 31 at byte 0 and a 5-bit length 9 at byte 31; count
            // 70 writes one 16-bit length 39 at byte 0.
            if (i == 0 || (i == 31 && binaryShiftByteCount <= 62)) {
                // We need a header before the first character, and before
                // character 31 when the total byte code is <= 62
                bitArray.appendBits(31, 5);  // BINARY_SHIFT
                if (binaryShiftByteCount > 62) {
                    bitArray.appendBits(binaryShiftByteCount - 31, 16);
                } else if (i == 0) {
                    // 1 <= binaryShiftByteCode <= 62
                    bitArray.appendBits(Math.min(binaryShiftByteCount, 31), 5);
                } else {
                    // 32 <= binaryShiftCount <= 62 and i == 31
                    bitArray.appendBits(binaryShiftByteCount - 31, 5);
                }
            }
            // Reads text from binaryShiftStart onward, so text must hold start + count bytes.
            bitArray.appendBits(text[binaryShiftStart + i], 8);
        }
    }

    @Override
    public String toString() {
        return "<" + binaryShiftStart + "::" + (binaryShiftStart + binaryShiftByteCount - 1) + '>';
    }

}
