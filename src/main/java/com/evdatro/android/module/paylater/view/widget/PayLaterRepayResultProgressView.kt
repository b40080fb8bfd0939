/*
 * Displays a repayment progress track of up to three steps, each shown as a state indicator, a
 * title, a subtitle and a time, joined by two connector bars. Construction inflates the layout and
 * binds every child view into lateinit fields, so all of them are ready before setData can be
 * called. setData then walks the given steps in order and fills the matching row. When it fills
 * the second and third rows, it also colors the connector in front of that row. It picks the color
 * from the state that the earlier indicator already holds.
 */
package com.evdatro.android.module.paylater.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.evdatro.android.hundun.dto.paylater.PayLaterRepayStep
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayStepHandleState
import com.evdatro.android.module.paylater.view.R
import com.evdatro.android.widget.utils.ThemeUtils
import com.evdatro.lego.android.base.utils.StringUtils

class PayLaterRepayResultProgressView : FrameLayout {

    /**
     * The three indicators are the round step markers; their states are later read back to color
     * the connectors.
     */
    private lateinit var payLaterState1: PayLaterRepayResultStateView
    private lateinit var payLaterState2: PayLaterRepayResultStateView
    private lateinit var payLaterState3: PayLaterRepayResultStateView
    private lateinit var text_title1: TextView
    private lateinit var text_title2: TextView
    private lateinit var text_title3: TextView
    private lateinit var text_sub_title1: TextView
    private lateinit var text_sub_title2: TextView
    private lateinit var text_sub_title3: TextView
    private lateinit var text_time1: TextView
    private lateinit var text_time2: TextView
    private lateinit var text_time3: TextView
    /**
     * view1 joins rows one and two, and view2 joins rows two and three.
     */
    private lateinit var view1: View
    private lateinit var view2: View

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }


    /**
     * Inflating with attachToRoot true makes the layout's children part of this FrameLayout, so
     * findViewById on this view finds them.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_pay_later_repay_result_progross, this, true)
        payLaterState1 = findViewById(R.id.payLaterState1)
        payLaterState2 = findViewById(R.id.payLaterState2)
        payLaterState3 = findViewById(R.id.payLaterState3)
        text_title1 = findViewById(R.id.text_title1)
        text_title2 = findViewById(R.id.text_title2)
        text_title3 = findViewById(R.id.text_title3)
        text_sub_title1 = findViewById(R.id.text_sub_title1)
        text_sub_title2 = findViewById(R.id.text_sub_title2)
        text_sub_title3 = findViewById(R.id.text_sub_title3)
        text_time1 = findViewById(R.id.text_time1)
        text_time2 = findViewById(R.id.text_time2)
        text_time3 = findViewById(R.id.text_time3)
        view1 = findViewById(R.id.view1)
        view2 = findViewById(R.id.view2)
    }

    /**
     * Steps map to rows by position, and only the first three are used. Rows with no matching step
     * keep their previous content. For example, two steps fill rows one and two and color view1,
     * while row three and view2 stay as they were.
     */
    fun setData(steps: List<PayLaterRepayStep>) {
        val listSize = steps.size
        for (index in 0 until listSize) {
            val payLaterApplyStep: PayLaterRepayStep = steps[index]
            when (index) {
                0 -> {
                    payLaterState1.setState(payLaterApplyStep.handleState)
                    // Title, subtitle and time each pass through StringUtils.getNonNullString
                    // before being shown.
                    text_title1.text = StringUtils.getNonNullString(payLaterApplyStep.title)
                    text_sub_title1.text = StringUtils.getNonNullString(payLaterApplyStep.subTitle)
                    text_time1.text = StringUtils.getNonNullString(payLaterApplyStep.handleTime)
                }
                1 -> {
                    payLaterState2.setState(payLaterApplyStep.handleState)
                    text_title2.text = StringUtils.getNonNullString(payLaterApplyStep.title)
                    text_sub_title2.text = StringUtils.getNonNullString(payLaterApplyStep.subTitle)
                    text_time2.text = StringUtils.getNonNullString(payLaterApplyStep.handleTime)
                    // The connector after a step is colored by that step's state
                    val state1 = payLaterState1.getState()
                    // This read depends on the loop visiting indices in ascending order, so
                    // payLaterState1 was already set by index 0 in this same call. With a
                    // single-step list this branch never runs, and view1 keeps its layout color.
                    when (state1) {
                        // NotStarted and Processing share the secondary fill color, so a connector
                        // only stands out after a Successful or Failed step.
                        PayLaterRepayStepHandleState.NotStarted -> view1.setBackgroundColor(ThemeUtils.getColor(context, R.attr.pb_fill_icon_secondary))
                        PayLaterRepayStepHandleState.Processing -> view1.setBackgroundColor(ThemeUtils.getColor(context, R.attr.pb_fill_icon_secondary))
                        PayLaterRepayStepHandleState.Successful -> view1.setBackgroundColor(ThemeUtils.getColor(context, R.attr.pb_paylater_default))
                        PayLaterRepayStepHandleState.Failed -> view1.setBackgroundColor(ThemeUtils.getColor(context, R.attr.pb_error_default))
                    }
                }
                2 -> {
                    payLaterState3.setState(payLaterApplyStep.handleState)
                    text_title3.text = StringUtils.getNonNullString(payLaterApplyStep.title)
                    text_sub_title3.text = StringUtils.getNonNullString(payLaterApplyStep.subTitle)
                    text_time3.text = StringUtils.getNonNullString(payLaterApplyStep.handleTime)
                    // Same rule for view2, driven by the state that index 1 just put into
                    // payLaterState2.
                    val state2 = payLaterState2.getState()
                    when (state2) {
                        PayLaterRepayStepHandleState.NotStarted -> view2.setBackgroundColor(ThemeUtils.getColor(context, R.attr.pb_fill_icon_secondary))
                        PayLaterRepayStepHandleState.Processing -> view2.setBackgroundColor(ThemeUtils.getColor(context, R.attr.pb_fill_icon_secondary))
                        PayLaterRepayStepHandleState.Successful -> view2.setBackgroundColor(ThemeUtils.getColor(context, R.attr.pb_paylater_default))
                        PayLaterRepayStepHandleState.Failed -> view2.setBackgroundColor(ThemeUtils.getColor(context, R.attr.pb_error_default))
                    }
                }
                else -> {
                }
            }
        }
    }
}
