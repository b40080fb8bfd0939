/*
 * Orders sizes by pixel area so that CameraUtils can find the largest JPEG size. Long.signum
 * reduces the long difference to -1, 0 or 1, which always fits an int.
 */
package ai.security.risk;

import android.util.Size;

import java.util.Comparator;

public final class SizeAreaComparator implements Comparator<Size> {
    @Override
    public int compare(final Size size01, final Size size02) {
        // Cast to ensure multiplications won't overflow
        return Long.signum((long) size01.getWidth() * size01.getHeight() - (long) size02.getWidth() * size02.getHeight());
    }
}
