/*
 * Cubic easing curves: t is elapsed time within duration d, b the start value and c the total
 * change, so t=0 yields b and t=d yields b+c.
 */
package com.evdatro.android.module.profile.view.crop.util;

public final class CubicEasing {

    public static float easeOut(float t, float b, float c, float d) {
        return c * ((t = t / d - 1) * t * t + 1) + b;
    }

    public static float easeIn(float t, float b, float c, float d) {
        return c * (t /= d) * t * t + b;
    }

    public static float easeInOut(float t, float b, float c, float d) {
        if ((t /= d / 2) < 1) return c / 2 * t * t * t + b;
        return c / 2 * ((t -= 2) * t * t + 2) + b;
    }

}
