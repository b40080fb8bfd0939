package com.evdatro.android.module.paylater.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import com.evdatro.android.module.paylater.view.utils.TextureViewOutlineProvider
import com.evdatro.android.widget.utils.MeasureUtil

/**
 * The TextureView the pay later video plays in, with rounded corners (16dp).
 */
class RoundTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextureView(context, attrs) {
    init {
        outlineProvider = TextureViewOutlineProvider(MeasureUtil.dip2px(16f).toFloat())
        clipToOutline = true
    }
}
