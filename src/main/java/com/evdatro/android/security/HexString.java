/*
 * Lower-case hexadecimal text built from bytes, two characters per byte; half keeps the leading
 * part.
 */
package com.evdatro.android.security;

import com.evdatro.android.unbreakable.Option;

public final class HexString {

    public final String value;

    private HexString(String value) {
        this.value = value;
    }

    public static Option<HexString> encodeBytes(byte[] bytes) {
        // 需要对bytes做可空性检测。
        return Option.lift(bytes).map(bs -> {
            StringBuilder b = new StringBuilder();
            for (byte value : bs) {
                // %02x renders each byte unsigned and zero-padded, so 10 becomes 0a and -1 becomes
                // ff.
                b.append(String.format("%02x", value));
            }
            return new HexString(b.toString());
        });
    }


    public HexString half() {
        String value = this.value;
        // Integer division rounds down: a 64-character digest keeps 32 characters, a 5-character
        // value keeps 2.
        return new HexString(value.substring(0, value.length() / 2));
    }
}
