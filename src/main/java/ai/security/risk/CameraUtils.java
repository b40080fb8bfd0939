/*
 * Derives a camera resolution figure from its largest JPEG output size and exposes a camera info
 * String from native bridge call 57.
 */
package ai.security.risk;

import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

import java.util.Arrays;
import java.util.Collections;

public class CameraUtils {

    private static final String encodedStrings = "~YWVSZWdpb25z~YWZSZWdpb25z~b3JpZW50YXRpb24=~cGl4ZWxz~c2l6ZQ==~Zm9jYWxz~SzUwMA==~ZmFjaW5n~Y29tcGVuc2F0aW9u~Sw==~Y2FtZXJh~";

    public static int getMegapixels(CameraCharacteristics info) {
        int mp = 0;
        // Picks the JPEG output size with the largest pixel area using SizeAreaComparator;
        // Collections.max throws when the size list is empty.
        Size largestPreview = Collections.max(Arrays.asList(info.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(ImageFormat.JPEG)), new SizeAreaComparator());
        // Pixel count divided by 10000, for example 4000x3000 gives 12000000 / 10000 = 1200.
        mp = (largestPreview.getHeight() * largestPreview.getWidth()) / 10000;
        return mp;
    }

    @ARP_RISK
    public static String getCameraInfo() {
        return (String) NativeBridge.l(57);
    }
}
