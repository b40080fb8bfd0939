package com.evdatro.android.ktx

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

// View helpers of the Kotlin screens (vam, pay later, tips cash gift).

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** Clips the view to the oval of its bounds (a round icon or avatar). */
fun View.setOval() {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setOval(0, 0, view.width, view.height)
        }
    }
    clipToOutline = true
}

@JvmName("setOvalOf")
fun setOval(view: View) = view.setOval()

/** Clips the view to a rectangle whose corners are round by half its height (a pill). */
fun View.setHalfHeight() {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, view.height / 2f)
        }
    }
    clipToOutline = true
}

@JvmName("setHalfHeightOf")
fun setHalfHeight(view: View) = view.setHalfHeight()

/** Clips the view to its bounds with corners round by radius (px). */
fun View.setClipOutline(radius: Int) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
    clipToOutline = true
}
