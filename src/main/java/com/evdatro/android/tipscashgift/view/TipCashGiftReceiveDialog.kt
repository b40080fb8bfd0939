/*
 * Shows the outcome of claiming a tips cash gift in a centred DialogPlus built from a
 * TipsReceiveResponse. showDialog builds the dialog, binds its child views through initView,
 * rounds three of them with outline clipping and fills the title, icon, amount and memo from the
 * response. The close button calls dismissDialog. Cancelling or dismissing the dialog both finish
 * the hosting Activity, so the dialog's context must be an Activity. When the response carries a
 * cover background URL, the dialog appears only after that image has loaded.
 */
package com.evdatro.android.tipscashgift.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evdatro.android.hundun.dto.HundunAmount
import com.evdatro.android.hundun.dto.tipscashgift.TipsReceiveResponse
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.dialog.base.BaseDialogImp
import com.evdatro.android.widget.dialog.base.DialogPlus
import com.evdatro.android.widget.dialog.base.OnCancelListener
import com.evdatro.android.widget.dialog.base.OnDismissListener
import com.evdatro.android.widget.dialog.base.ViewHolder
import com.evdatro.android.widget.utils.GlideUtils
import com.evdatro.android.widget.utils.OutlineProviderHelper
import com.evdatro.android.widget.view.PaybyIconfontTextView
import com.evdatro.lego.android.base.utils.NumberUtils

class TipCashGiftReceiveDialog(
        mContext: Context?, private val receiveResponse: TipsReceiveResponse?
) : BaseDialogImp(mContext) {

    /**
     * Null until showDialog builds it and again after dismissDialog; getDialog asserts non-null,
     * so it can only be called in between.
     */
    private var dialogProcess: DialogPlus? = null
    private var mCashGiftBg: LinearLayout? = null
    private var mStateIcon: PaybyIconfontTextView? = null
    private var mStateTitle: TextView? = null
    private var mStateTitleDec: TextView? = null
    private var mMemo: TextView? = null
    private var mSendMoney: TextView? = null
    private var mReceiverResult: TextView? = null
    private var mClose: PaybyIconfontTextView? = null
    private var stateIconBg: View? = null

    override fun getDialog(): DialogPlus {
        return dialogProcess!!
    }

    override fun showDialog() {
        // A second call while the dialog is visible returns early instead of building another
        // dialog over it.
        if (dialogProcess != null) {
            if (dialogProcess!!.isShowing) return
        }

        // Without a response nothing is built, so dialogProcess stays null.
        if (receiveResponse == null) return

        val vh = ViewHolder(R.layout.activity_tips_cash_gift_receive)
        dialogProcess = DialogPlus.newDialog(mContext)
                .setContentHolder(vh)
                .setShowTitle(false)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setOnCancelListener(object : OnCancelListener {
                    // Cancelling finishes the host Activity; the cast throws ClassCastException if
                    // mContext is any other kind of Context.
                    override fun onCancel(dialog: DialogPlus) {
                        (mContext as Activity).finish()
                    }
                })
                .setOnDismissListener(object : OnDismissListener {
                    // dismissDialog's dismiss() also ends up here, so the close button finishes
                    // the host Activity as well.
                    override fun onDismiss(dialog: DialogPlus) {
                        (mContext as Activity).finish()
                    }
                })
                .setCancelable(true).create()

        val view: View = vh.backgroundView
        view.setBackgroundColor(mContext.resources.getColor(android.R.color.transparent))

        val contentView: View = vh.inflatedView
        initView(contentView)

        mClose!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismissDialog()
            }
        })

        // Outline clipping needs both setClipToOutline and a provider: the state icon background
        // and the close button are cut to ovals, and the gift card to the helper's 8dp shape.
        stateIconBg!!.setClipToOutline(true)
        stateIconBg!!.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider)

        mClose!!.setClipToOutline(true)
        mClose!!.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider)

        mCashGiftBg!!.setClipToOutline(true)
        mCashGiftBg!!.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy8dp)

        // Without a cover background URL the dialog is shown at once, without a background
        // drawable.
        if (receiveResponse.cover == null || TextUtils.isEmpty(receiveResponse.cover.tipsReceiveBG)) {
            dialogProcess?.show()
        } else {
        // Otherwise the dialog is only shown from this callback, once the background drawable is ready.
        GlideUtils.getInstance().loadDrawable(
                mContext, receiveResponse.cover.tipsReceiveBG, 0,
                object : GlideUtils.LoadDrawableCallback {
                    override fun onLoadReady(drawable: Drawable?) {
                        // The image load may complete after the host Activity has started
                        // finishing; in that case the dialog gets no drawable and is never shown.
                        if (mContext is Activity && (mContext as Activity).isFinishing) return
                        mCashGiftBg?.setBackground(drawable)
                        dialogProcess?.show()
                    }
                })
        }


        mStateTitleDec?.setText(receiveResponse.message)
        StringResource.setText(
                mReceiverResult, "tips_gift_claim_desc"
        )
        // Only the exact, case-sensitive SUCCESS counts. Any other value, including null, hides
        // the claim description and shows the Oops title with the tips icon.
        if (TextUtils.equals(receiveResponse.result, "SUCCESS")) {
            mReceiverResult?.setVisibility(View.VISIBLE)
            mStateTitle?.setText(
                    StringResource.getStringByKey(
                            "PXRP_KYC_Liveness_result_title", "Congratulations!"
                    )
            )
            mStateIcon?.setText(R.string.payby_iconf_checkboxk_circle_checked)
        } else {
            mReceiverResult?.setVisibility(View.GONE)
            mStateTitle?.setText(StringResource.getStringByKey("payby_oops", "Oops!"))
            mStateIcon?.setText(R.string.payby_iconf_tips_fill)
        }
        val receiveAmount: HundunAmount? = receiveResponse.receiveAmount
        // Without receiveAmount the amount text keeps its layout value. Otherwise it shows the
        // currency, a space and the amount as formatted by NumberUtils.format.
        if (receiveAmount != null) {
            mSendMoney?.setText(
                    receiveAmount.currency + " " + NumberUtils.format(
                            receiveAmount.amount.toDouble(), true, 2
                    )
            )
        }
        mMemo?.setText(receiveResponse.subject)
    }

    override fun dismissDialog() {
        if (dialogProcess != null) {
            // Only a showing dialog is dismissed and cleared. A built but hidden one, such as one
            // still waiting for its background image, keeps its reference and may still be shown
            // later.
            if (dialogProcess!!.isShowing) {
                dialogProcess?.dismiss()
                dialogProcess = null
            }
        }
    }

    private fun initView(view: View) {
        mCashGiftBg = view.findViewById(R.id.cashGiftBg)
        mStateIcon = view.findViewById(R.id.stateIcon)
        stateIconBg = view.findViewById(R.id.stateIconBg)
        mStateTitle = view.findViewById(R.id.stateTitle)
        mStateTitleDec = view.findViewById(R.id.stateTitleDec)
        mMemo = view.findViewById(R.id.memo)
        mSendMoney = view.findViewById(R.id.sendMoney)
        mReceiverResult = view.findViewById(R.id.receiverResult)
        mClose = view.findViewById(R.id.close)
    }
}
