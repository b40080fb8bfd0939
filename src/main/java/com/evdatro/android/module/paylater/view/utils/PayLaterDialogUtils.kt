/*
 * Builds and shows three centered DialogPlus dialogs for the pay-later screens: an upgrade result,
 * an email validation notice and an auto-pay prompt. Each method follows the same order: inflate a
 * layout through a ViewHolder, create the dialog, find child views in the holder's background
 * view, fill their texts through StringResource, wire button listeners that dismiss the dialog,
 * then show it. The listeners capture the dialog reference, so it has to be created before they
 * are set. Only the upgrade result dialog changes its content, choosing icons and texts from the
 * PayLaterUpgradeResult it receives.
 */
package com.evdatro.android.module.paylater.view.utils

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evdatro.android.hundun.dto.paylater.PayLaterInitialCredit
import com.evdatro.android.hundun.dto.paylater.PayLaterUpgradeResult
import com.evdatro.android.module.paylater.view.PayLaterActivity
import com.evdatro.android.module.paylater.view.PayLaterAutoRepayActivity
import com.evdatro.android.module.paylater.view.R
import com.evdatro.android.module.paylater.view.countly.PayLaterBuryingPoint
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.dialog.base.DialogPlus
import com.evdatro.android.widget.dialog.base.ViewHolder
import com.evdatro.lego.android.base.utils.ActivityUtils

object PayLaterDialogUtils {
    /**
     * Shows the outcome of a credit upgrade request; the image, headline, tip and amount row are
     * picked per result, and a PayLaterBuryingPoint event is logged after showing.
     */
    fun showUpgradeApplyDialog(context: Context, state: PayLaterUpgradeResult) {
        val viewHolder = ViewHolder(R.layout.pay_later_dialog_upgrade_apply)
        // Each dialog here is created with setCancelable(false), so the buttons wired below are
        // what close it.
        val dialogPlus = DialogPlus.newDialog(context)
            .setContentHolder(viewHolder)
            .setShowTitle(false)
            .setGravity(Gravity.CENTER)
            .setInAnimation(R.anim.widget_dialog_fade_in)
            .setOutAnimation(R.anim.widget_dialog_fade_out)
            .setCancelable(false)
            .create()

        val dropView = viewHolder.backgroundView
        // The holder's background view is made transparent, and every child below is looked up
        // inside it.
        dropView.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
        val image_state = dropView.findViewById<ImageView>(R.id.image_state)
        val text_state = dropView.findViewById<TextView>(R.id.text_state)
        val text_tip = dropView.findViewById<TextView>(R.id.text_tip)
        val text_currency_amount = dropView.findViewById<TextView>(R.id.text_currency_amount)
        val text_got_it = dropView.findViewById<TextView>(R.id.text_got_it)
        // Each label comes from StringResource by key, with the bundled string id passed alongside
        // as well.
        text_got_it.text = StringResource.getStringByKey(
            "pay_later_got_it",
            R.string.pay_later_got_it
        )
        // Acknowledging the result calls ActivityUtils.finishToActivity for PayLaterActivity and
        // then dismisses the dialog, whatever the state was.
        text_got_it.setOnClickListener {
            ActivityUtils.finishToActivity(
                PayLaterActivity::class.java,
                false
            )
            dialogPlus.dismiss()
        }
        when (state) {
            PayLaterUpgradeResult.Approved -> {
                image_state.setBackgroundResource(R.drawable.paylater_bg_auto_repay_success)
                image_state.setImageResource(R.drawable.icon_auto_repay_success)
                text_state.text = StringResource.getStringByKey(
                    "pay_later_your_current_credit_success",
                    R.string.pay_later_your_current_credit_success
                )
                text_tip.text = StringResource.getStringByKey(
                    "pay_later_credit_adjustment_will_be_rountinely_evaluated_based_on_your_repay_history",
                    R.string.pay_later_credit_adjustment_will_be_rountinely_evaluated_based_on_your_repay_history
                )
                // The amount row is shown only for Approved and is hidden for Rejected and
                // Processing.
                text_currency_amount.visibility = View.VISIBLE
                // The Approved payload is read as a PayLaterInitialCredit, and its amount and
                // currency are joined with one space, e.g. amount 500 and currency USD give 500
                // USD.
                val credit = state.getValue<PayLaterInitialCredit>(PayLaterInitialCredit::class.java)
                text_currency_amount.text = "${credit.amount} ${credit.currency}"
            }
            PayLaterUpgradeResult.Rejected -> {
                image_state.setBackgroundResource(R.drawable.paylater_bg_auto_repay_failed)
                image_state.setImageResource(R.drawable.icon_auto_repay_failed)
                // The Rejected payload is read as a String and used as the tip; a null value shows
                // an empty tip instead.
                val value = state.getValue(String::class.java)
                text_state.text = StringResource.getStringByKey(
                    "pay_later_your_current_credit_failed",
                    R.string.pay_later_your_current_credit_failed,
                )
                text_tip.text = value ?: ""
                text_currency_amount.visibility = View.GONE
            }
            PayLaterUpgradeResult.Processing -> {
                image_state.setBackgroundResource(R.drawable.paylater_bg_auto_repay_pending)
                image_state.setImageResource(R.drawable.icon_auto_repay_pending)
                text_state.text = StringResource.getStringByKey(
                    "pay_later_your_current_credit_pending",
                    R.string.pay_later_your_current_credit_pending
                )
                text_tip.text = StringResource.getStringByKey(
                    "pay_later_credit_adjustment_will_be_rountinely_evaluated_based_on_your_repay_history",
                    R.string.pay_later_credit_adjustment_will_be_rountinely_evaluated_based_on_your_repay_history,
                )
                text_currency_amount.visibility = View.GONE
            }
            else -> {}
        }
        // For any other result the when changes nothing, so the layout's own image and texts
        // appear; the dialog is shown and the event logged in every case.
        dialogPlus.show()
        PayLaterBuryingPoint.payLaterUpgradeUpgradeApplyResult()
    }

    /**
     * Shows a single-button notice about email validation; Got it only dismisses it, with no
     * navigation.
     */
    fun showEmailValidation(context: Context) {
        val viewHolder = ViewHolder(R.layout.pay_later_dialog_email_validation)
        val dialogPlus = DialogPlus.newDialog(context)
            .setContentHolder(viewHolder)
            .setShowTitle(false)
            .setGravity(Gravity.CENTER)
            .setInAnimation(R.anim.widget_dialog_fade_in)
            .setOutAnimation(R.anim.widget_dialog_fade_out)
            .setCancelable(false)
            .create()
        val drawView = viewHolder.backgroundView
        drawView.setBackgroundColor(context.resources.getColor(android.R.color.transparent))

        val text_title = drawView.findViewById<TextView>(R.id.text_title)
        text_title.text = StringResource.getStringByKey(
            "pay_later_email_validation",
            R.string.pay_later_email_validation
        )
        val text_content = drawView.findViewById<TextView>(R.id.text_content)
        text_content.text = StringResource.getStringByKey(
            "pay_later_email_validation_content",
            R.string.pay_later_email_validation_content
        )
        val text_got_it = drawView.findViewById<TextView>(R.id.text_got_it)
        text_got_it.text = StringResource.getStringByKey(
            "pay_later_got_it",
            R.string.pay_later_got_it
        )
        text_got_it.setOnClickListener {
            dialogPlus.dismiss()
        }
        dialogPlus.show()
    }

    /**
     * Asks the user to turn on automatic repayment: Later only dismisses, while To open starts
     * PayLaterAutoRepayActivity and then dismisses.
     */
    fun showAutoPayDialog(context: Context) {
        val viewHolder = ViewHolder(R.layout.pay_later_dialog_auto_pay)
        val dialogPlus = DialogPlus.newDialog(context)
            .setContentHolder(viewHolder)
            .setShowTitle(false)
            .setGravity(Gravity.CENTER)
            .setInAnimation(R.anim.widget_dialog_fade_in)
            .setOutAnimation(R.anim.widget_dialog_fade_out)
            .setCancelable(false)
            .create()
        // Unlike the other two dialogs, this one leaves the background view's color as the layout
        // defines it.
        val dropView = viewHolder.backgroundView
        val text_title = dropView.findViewById<TextView>(R.id.text_title)
        text_title.text = StringResource.getStringByKey(
            "pay_later_dialog_auto_pay_title",
            R.string.pay_later_dialog_auto_pay_title
        )
        val text_content = dropView.findViewById<TextView>(R.id.text_content)
        text_content.text = StringResource.getStringByKey(
            "pay_later_dialog_auto_pay_content",
            R.string.pay_later_dialog_auto_pay_content
        )
        val text_later = dropView.findViewById<TextView>(R.id.text_later)
        text_later.text = StringResource.getStringByKey(
            "pay_later_later",
            R.string.pay_later_later,
        )
        text_later.setOnClickListener {
            dialogPlus.dismiss()
        }
        val text_to_open = dropView.findViewById<TextView>(R.id.text_to_open)
        text_to_open.text = StringResource.getStringByKey(
            "pay_later_to_open",
            R.string.pay_later_to_open,
        )
        text_to_open.setOnClickListener {
            val intent = Intent(context, PayLaterAutoRepayActivity::class.java)
            // PayLaterAutoRepayActivity receives true under the IS_NEED_TO_PAY_LATER_HOME key, and
            // it is started from the context passed to this method.
            intent.putExtra("IS_NEED_TO_PAY_LATER_HOME", true)
            context.startActivity(intent)
            dialogPlus.dismiss()
        }
        dialogPlus.show()
    }
}
