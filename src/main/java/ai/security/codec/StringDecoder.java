/*
 * Pulls one '~'-delimited segment out of a packed string and hands its bytes to ByteCodec, then
 * reads the result as UTF-8 text; callers pick the segment by its starting byte index.
 */
package ai.security.codec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class StringDecoder {
    // Collects the bytes from pos up to the next '~' and decodes them.
    public static Object decode(Object input, int pos) {
        byte[] encBytes = ((String) input).getBytes(Charset.forName("UTF-8"));
        int len = encBytes.length;
        ByteBuffer bb = ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN);

        // A start position on a '~' copies nothing, and a segment with no closing '~' runs to the
        // end of the input.
        while (pos < len && encBytes[pos] != '~') {
            bb.put(encBytes[pos]);
            pos++;
        }

       return new String(ByteCodec.decode(bb.array(), 0), Charset.forName("UTF-8"));
    }
}
