package com.evdatro.android.module.paylater.view.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Outline provider built with a corner radius.
 */
class TextureViewOutlineProvider(radius: Float) : ViewOutlineProvider() {

    override fun getOutline(view: View?, outline: Outline?) {
        TODO("Not yet implemented")
    }

}
