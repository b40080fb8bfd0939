/*
 * Gives a view a rounded-rectangle outline covering its full width and height with a fixed corner
 * radius; a null view or outline sets nothing.
 */
package com.evdatro.android.module.paylater.view.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class TextureViewOutlineProvider(private val radius: Float) : ViewOutlineProvider() {

    override fun getOutline(view: View?, outline: Outline?) {
        if (view != null) {
            outline?.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }

}
