/*
 * Stores a value in a JSONObject as text. A string array is joined with a decoded suffix after
 * each element, any other non-string gets a decoded segment appended, and every failure is
 * swallowed.
 */
package ai.security.risk;

import ai.security.codec.StringDecoder;

import org.json.JSONObject;

public class JsonHelper {

    private static final String encodedStrings = "~LA==~";

    public static void putValue(JSONObject object, String key, Object value) {
        try {
            if (value instanceof String[]) {
                StringBuilder builder = new StringBuilder();
                String[] strs = (String[]) value;

                for (String str : strs) {
                    // Every element, the last included, is followed by the segment at offset 19 ^
                    // 18 = 1.
                    builder.append(str + StringDecoder.decode(encodedStrings, 19 ^ "ai/security/risk/B".length()).toString());
                }

                value = builder.toString();
            } else if (!(value instanceof String)) {
                // Concatenation turns numbers, booleans and null into text before the put.
                value = value + StringDecoder.decode(encodedStrings, 18 ^ "ai/security/risk/B".length()).toString();
            }
            object.put(key, value);
        } catch (Throwable ignored) {
        }
    }
}
