package com.evdatro.android.base.ble.lib_ble.utils;

/**
 * Hex text and bytes.
 */
public final class HexUtils {

    private HexUtils() {
    }

    /**
     * Upper-case hex, two digits a byte: {0xFE, 0x01} gives "FE01".
     */
    public static String bytesToHexNew(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * The bytes of a hex text; spaces are ignored, an odd last digit is dropped.
     */
    public static byte[] hexToBytes(String hex) {
        String clean = hex.replace(" ", "");
        byte[] bytes = new byte[clean.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(clean.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
