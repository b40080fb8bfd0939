/*
 * Lists three shapes: rectangle, circle sized by width, and oval.
 */
package com.evdatro.android.widget.guide;

public enum LightType {
    /**
     * 矩形
     */
    Rectangle,
    /**
     * 正圆形,按宽
     */
    Circle,
    /**
     * 椭圆
     */
    Oval
}
