/*
 * Tells whether a context lays out right to left; any null in the chain gives false.
 */
package com.evdatro.android.module.paylater.view.utils

import android.content.Context
import android.view.View

object DirectionUtils {
    fun isRtlMode(context: Context?): Boolean {
        return context?.resources?.configuration?.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }
}
