/*
 * Shows a three-step pay-later application progress. Each step slot has a PayLaterStateView, a
 * title and a subtitle, and the first two slots also have a plain View whose background color
 * follows that step's state. The layout is inflated and every slot view is looked up once during
 * construction, so setData can be called any time afterwards. setData walks the given steps by
 * position and writes steps 0, 1 and 2 into slots 1, 2 and 3.
 */
package com.evdatro.android.module.paylater.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evdatro.android.hundun.dto.paylater.PayLaterApplyStep
import com.evdatro.android.hundun.dto.paylater.PayLaterApplyStepState
import com.evdatro.android.module.paylater.view.R
import com.evdatro.android.widget.utils.ThemeUtils
import com.evdatro.lego.android.base.utils.StringUtils

class PayLaterProgressView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Slot views are numbered from 1 while step indices start at 0, so step index n fills the
     * fields ending in n+1.
     */
    private lateinit var text_title1: TextView
    private lateinit var text_title2: TextView
    private lateinit var text_title3: TextView
    private lateinit var text_sub_title1: TextView
    private lateinit var text_sub_title2: TextView
    private lateinit var text_sub_title3: TextView
    private lateinit var payLaterState1: PayLaterStateView
    private lateinit var payLaterState2: PayLaterStateView
    private lateinit var payLaterState3: PayLaterStateView

    /**
     * view1 and view2 carry no text; setData only changes their background color, from the states
     * of the first and second step.
     */
    private lateinit var view1: View
    private lateinit var view2: View

    /**
     * Every constructor delegates straight to super, so this block runs for all four of them and
     * the lateinit fields are set before any caller can reach setData.
     */
    init {
        init(context)
    }

    @SuppressLint("ResourceAsColor")
    private fun init(context: Context) {
        // attachToRoot is true, so the inflated children become children of this FrameLayout and
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_pay_later_progross, this, true)
        payLaterState1 = findViewById(R.id.payLaterState1)
        payLaterState2 = findViewById(R.id.payLaterState2)
        payLaterState3 = findViewById(R.id.payLaterState3)
        text_title1 = findViewById(R.id.text_title1)
        text_title2 = findViewById(R.id.text_title2)
        text_title3 = findViewById(R.id.text_title3)
        text_sub_title1 = findViewById(R.id.text_sub_title1)
        text_sub_title2 = findViewById(R.id.text_sub_title2)
        text_sub_title3 = findViewById(R.id.text_sub_title3)
        view1 = findViewById<View>(R.id.view1)
        view2 = findViewById<View>(R.id.view2)

    }

    @SuppressLint("ResourceAsColor")
    fun setData(steps :List<PayLaterApplyStep>){
        // Only indices 0 to 2 match a branch, so a fourth step and any after it are ignored. Slots
        // without a matching step are not cleared: after a two-step list, slot 3 keeps whatever an
        // earlier call set, and an empty list changes nothing.
        for (index in steps.indices) {
            val payLaterApplyStep = steps[index]
            when (index) {
                0 -> {
                    // The color below is picked from the state payLaterState1 reports after
                    // setState, not from payLaterApplyStep.state directly.
                    payLaterState1.setState(payLaterApplyStep.state)
                    text_title1.text = StringUtils.getNonNullString(payLaterApplyStep.title)
                    text_sub_title1.text = StringUtils.getNonNullString(payLaterApplyStep.subTitle)
                    when (payLaterState1.getState()) {
                        // NotStarted and Processing share the placeholder color, Finished uses
                        // pb_paylater_default and Failed uses pb_error_default; any other state
                        // leaves view1's previous background. For example, steps [Finished,
                        // Processing] give view1 pb_paylater_default and view2
                        // pb_text_placeholder.
                        PayLaterApplyStepState.NotStarted -> {
                            // The color comes from a theme attribute resolved against this view's
                            // context, so it follows the current theme.
                            view1.setBackgroundColor(
                                ThemeUtils.getColor(
                                    context,
                                    R.attr.pb_text_placeholder
                                )
                            )
                        }

                        PayLaterApplyStepState.Processing -> {
                            view1.setBackgroundColor(
                                ThemeUtils.getColor(
                                    context,
                                    R.attr.pb_text_placeholder
                                )
                            )
                        }

                        PayLaterApplyStepState.Finished -> {
                            view1.setBackgroundColor(
                                ThemeUtils.getColor(
                                    context,
                                    R.attr.pb_paylater_default
                                )
                            )
                        }

                        PayLaterApplyStepState.Failed -> {
                            view1.setBackgroundColor(
                                ThemeUtils.getColor(
                                    context,
                                    R.attr.pb_error_default
                                )
                            )
                        }

                        else -> {

                        }
                    }
                }

                1 -> {
                    // Same mapping as step 0, applied to the second slot and to view2.
                    payLaterState2.setState(payLaterApplyStep.state)
                    text_title2.text = StringUtils.getNonNullString(payLaterApplyStep.title)
                    text_sub_title2.text = StringUtils.getNonNullString(payLaterApplyStep.subTitle)
                    when (payLaterState2.getState()) {
                        PayLaterApplyStepState.NotStarted -> {
                            view2.setBackgroundColor(
                                ThemeUtils.getColor(
                                    context,
                                    R.attr.pb_text_placeholder
                                )
                            )
                        }

                        PayLaterApplyStepState.Processing -> {
                            view2.setBackgroundColor(
                                ThemeUtils.getColor(
                                    context,
                                    R.attr.pb_text_placeholder
                                )
                            )
                        }

                        PayLaterApplyStepState.Finished -> {
                            view2.setBackgroundColor(
                                ThemeUtils.getColor(
                                    context,
                                    R.attr.pb_paylater_default
                                )
                            )
                        }

                        PayLaterApplyStepState.Failed -> {
                            view2.setBackgroundColor(
                                ThemeUtils.getColor(
                                    context,
                                    R.attr.pb_error_default
                                )
                            )
                        }

                        else -> {

                        }
                    }
                }

                // The third step has no background view, so only its state view and texts change;
                // every branch of the when below leaves the view as it is.
                2 -> {
                    payLaterState3.setState(payLaterApplyStep.state)
                    text_title3.text = StringUtils.getNonNullString(payLaterApplyStep.title)
                    text_sub_title3.text = StringUtils.getNonNullString(payLaterApplyStep.subTitle)
                    when (payLaterState3.getState()) {
                        PayLaterApplyStepState.NotStarted -> {

                        }

                        PayLaterApplyStepState.Processing -> {

                        }

                        PayLaterApplyStepState.Finished -> {

                        }

                        PayLaterApplyStepState.Failed -> {

                        }

                        else -> {

                        }
                    }
                }
            }
        }
    }


}
