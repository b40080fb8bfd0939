/*
 * Shows one step's handle state as a background drawable, plus an optional icon glyph. It keeps
 * that state so callers can read it back. The starting state comes from the paylater_state XML
 * attribute, which initView turns into a PayLaterRepayStepHandleState. initView then binds the
 * child views and applies the state through setState. From then on, setState is the single place
 * where the field and the visuals are updated together.
 */
package com.evdatro.android.module.paylater.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import com.evdatro.android.hundun.dto.paylater.PayLaterRepayStepHandleState
import com.evdatro.android.module.paylater.view.R
import com.evdatro.android.widget.view.PaybyIconfontTextView

class PayLaterRepayResultStateView : FrameLayout {
    private lateinit var layout_2: ViewGroup
    private lateinit var payby_icon_font: PaybyIconfontTextView
    /**
     * This holds whatever state was last passed to setState; getState returns it as is.
     */
    private var state: PayLaterRepayStepHandleState = PayLaterRepayStepHandleState.NotStarted

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_pay_later_progross_state, this, true)

        // 获取自定义属性的值
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayLaterStateView)
        // The default is 0 when the attribute is absent, which includes the single-argument
        // constructor passing null attrs, so such views start as NotStarted.
        val stateValue = typedArray.getInteger(R.styleable.PayLaterStateView_paylater_state, 0)
        // Only 0, 1 and 2 have their own states, and every other integer becomes Failed. For
        // example, a value of 5 or -1 shows the error background.
        state = when (stateValue) {
            0 -> PayLaterRepayStepHandleState.NotStarted
            1 -> PayLaterRepayStepHandleState.Processing
            2 -> PayLaterRepayStepHandleState.Successful
            else -> PayLaterRepayStepHandleState.Failed
        }
        // The TypedArray is recycled once the single value is read, and it is not used after this.
        typedArray.recycle()
        layout_2 = findViewById(R.id.layout)
        payby_icon_font = findViewById(R.id.payby_icon_font)
        // This runs only after both children are bound, because setState dereferences the lateinit
        // views and would throw if called earlier.
        setState(this.state)
    }

    /**
     * Successful and Failed make the icon visible, with the choosed and close glyph strings
     * respectively. NotStarted and Processing hide it, so a later change back to them also hides a
     * glyph set earlier.
     */
    fun setState(state: PayLaterRepayStepHandleState) {
        this.state = state
        when (state) {
            PayLaterRepayStepHandleState.NotStarted -> {
                layout_2.setBackgroundResource(R.drawable.paylater_bg_not_start)
                payby_icon_font.visibility = GONE
            }
            PayLaterRepayStepHandleState.Processing -> {
                layout_2.setBackgroundResource(R.drawable.paylater_bg_processing)
                payby_icon_font.visibility = GONE
            }
            PayLaterRepayStepHandleState.Successful -> {
                layout_2.setBackgroundResource(R.drawable.paylater_bg_finished)
                payby_icon_font.visibility = VISIBLE
                payby_icon_font.setText(R.string.payby_iconf_choosed)
            }
            PayLaterRepayStepHandleState.Failed -> {
                layout_2.setBackgroundResource(R.drawable.paylater_bg_error)
                payby_icon_font.visibility = VISIBLE
                payby_icon_font.setText(R.string.payby_iconf_close)
            }
        }
    }

    fun getState(): PayLaterRepayStepHandleState {
        return this.state
    }
}
