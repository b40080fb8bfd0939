/*
 * Shows one step of a pay-later application as a styled frame: the inflated layout's background
 * drawable and an icon-font glyph change with a PayLaterApplyStepState. Every constructor runs
 * initView, which reads the starting state from XML, binds the two child views and then applies
 * that state through setState. Later callers change the state with setState and read it back with
 * getState. setState needs the views bound first, because the two view fields are lateinit.
 */
package com.evdatro.android.module.paylater.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evdatro.android.hundun.dto.paylater.PayLaterApplyStepState
import com.evdatro.android.module.paylater.view.R
import com.evdatro.android.widget.view.PaybyIconfontTextView

class PayLaterStateView : FrameLayout {
    private lateinit var layout: ViewGroup
    private lateinit var payby_icon_font: PaybyIconfontTextView

    private var state: PayLaterApplyStepState = PayLaterApplyStepState.NotStarted

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // attachToRoot is true, so the inflated layout becomes this frame's child and the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.view_pay_later_progross_state, this, true)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayLaterStateView)
        // With no paylater_state attribute the default 0 gives NotStarted; 1 and 2 map to
        // Processing and Finished, and any other number, such as 3 or -1, becomes Failed.
        val currentState = typedArray.getInteger(R.styleable.PayLaterStateView_paylater_state, 0)
        // Only the backing value is set here; the views are not bound yet
        state = when (currentState) {
            0 -> PayLaterApplyStepState.NotStarted
            1 -> PayLaterApplyStepState.Processing
            2 -> PayLaterApplyStepState.Finished
            else -> PayLaterApplyStepState.Failed
        }
        typedArray.recycle()

        layout = findViewById(R.id.layout)
        payby_icon_font = findViewById(R.id.payby_icon_font)
        setState(state)
    }

    fun setState(state: PayLaterApplyStepState) {
        this.state = state
        // Both in-progress states hide the glyph, while Finished and Failed show it with different
        // icon-font strings; each branch sets visibility itself instead of relying on the previous
        // state.
        when (state) {
            PayLaterApplyStepState.NotStarted -> {
                layout.setBackgroundResource(R.drawable.paylater_bg_not_start)
                payby_icon_font.visibility = View.GONE
            }
            PayLaterApplyStepState.Processing -> {
                layout.setBackgroundResource(R.drawable.paylater_bg_processing)
                payby_icon_font.visibility = View.GONE
            }
            PayLaterApplyStepState.Finished -> {
                layout.setBackgroundResource(R.drawable.paylater_bg_finished)
                payby_icon_font.visibility = View.VISIBLE
                payby_icon_font.setText(R.string.payby_iconf_choosed)
            }
            PayLaterApplyStepState.Failed -> {
                layout.setBackgroundResource(R.drawable.paylater_bg_error)
                payby_icon_font.visibility = View.VISIBLE
                payby_icon_font.setText(R.string.payby_iconf_close)
            }
        }
    }

    fun getState(): PayLaterApplyStepState {
        return state
    }
}
