/*
 * Mutable holder for a width, a height and X and Y offsets.
 */
package com.evdatro.android.widget.guide;

public class ViewInfo {
    public int width, height, offsetX, offsetY;
}
