/*
 * Shows the pay-later explore screen from two serializable extras on the launching Intent: a card
 * summary and a credit overview. The card summary drives the upgrade entry, the initial credit,
 * the card face image and the level colours. The credit overview supplies the available balance
 * and the lock status checked by the upgrade tile. Each entry tile first logs a tracking event,
 * then either starts another activity or passes a route or URL string to CapCtrl. Every visible
 * label is looked up in StringResource by key, with a bundled string resource as the fallback.
 */
package com.evdatro.android.module.paylater.view

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.evdatro.android.base.BaseActivity
import com.evdatro.android.capctrl.CapCtrl
import com.evdatro.android.env.Env
import com.evdatro.android.env.domain.value.ServerEnv
import com.evdatro.android.hundun.dto.paylater.PayLaterAccountStatus
import com.evdatro.android.hundun.dto.paylater.PayLaterAvailableBalance
import com.evdatro.android.hundun.dto.paylater.PayLaterCardLevel
import com.evdatro.android.hundun.dto.paylater.PayLaterCardSummary
import com.evdatro.android.hundun.dto.paylater.PayLaterCreditOverview
import com.evdatro.android.hundun.dto.paylater.PayLaterInitialCredit
import com.evdatro.android.hundun.dto.paylater.PayLaterUpgradeQualification
import com.evdatro.android.ktx.setOval
import com.evdatro.android.module.paylater.view.countly.PayLaterBuryingPoint
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.utils.GlideUtils
import com.evdatro.android.widget.view.GBaseTitle
import com.evdatro.android.widget.view.OswaldTextView
import com.evdatro.android.widget.view.PaybyIconfontTextView
import com.evdatro.lego.android.base.utils.ToastUtils
import com.ralrara.android.common.util.NumberFormatUtil

/**
 * Keeps no view fields; each helper calls findViewById again, so all of them need the layout from
 * setResLayoutId to be in place before they run.
 */
class PayLaterExploreActivity : BaseActivity() {
    override fun setResLayoutId(): Int = R.layout.activity_pay_later_explore

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<PaybyIconfontTextView>(R.id.`payby_icon_font_explore_upgrade_arrow`).setOval()

        // The launcher must supply this extra. A missing one makes getSerializableExtra return
        // null, and the non-null cast then throws.
        val cardSummary =
            intent.getSerializableExtra("payLaterCardSummary") as PayLaterCardSummary
        updateUpgradeQualified(cardSummary.upgradeQualified)
        updateInitialCredit(cardSummary.initialCredit)
        updateCardFace(cardSummary.cardFace)
        // updateCardLevel only colours text_currency and text_amount, while updateAvailableBalance
        // later sets their text, so the two calls touch separate properties of the same views.
        updateCardLevel(cardSummary.cardLevel)

        // Same rule as the card summary: this extra must be present, or the cast throws.
        val creditOverview =
            intent.getSerializableExtra("payLaterCreditOverview") as PayLaterCreditOverview
        updateAvailableBalance(creditOverview.availableBalance)

        findViewById<LinearLayout>(R.id.layout_auto_repay).setOnClickListener {
            PayLaterBuryingPoint.payLaterExploreAutoRepay()
            startActivity(Intent(mContext, PayLaterAutoRepayActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.layout_e_bill).setOnClickListener {
            PayLaterBuryingPoint.payLaterExploreEBilling()
            startActivity(Intent(mContext, PayLaterEBillServiceActivity::class.java))
        }
        findViewById<ConstraintLayout>(R.id.layout_explore_upgrade).setOnClickListener {
            PayLaterBuryingPoint.payLaterExploreUpgradeApply()
            // The lambda captures creditOverview, so the status checked on each click is the one
            // passed in at launch. A lock that happens while the screen is open is not seen.
            if (creditOverview.accountStatus == PayLaterAccountStatus.Locked) {
                ToastUtils.showShort(StringResource.getStringByKey("pay_later_locked_tip", R.string.pay_later_locked_tip))
            } else {
                startActivity(Intent(mContext, PayLaterUpgradeApplyActivity::class.java))
            }
        }
        findViewById<LinearLayout>(R.id.layout_friend_repay).setOnClickListener {
            PayLaterBuryingPoint.payLaterFriendRepay()
            // The "?from=paylater" suffix is appended to whatever string StringResource returns,
            // whether the configured value or the built-in route.
            CapCtrl.processData(StringResource.getStringByKey("pay_later_createSplitBill_url",
                "route://native/splitbill/createSplitBill") +
                    "?from=paylater")
        }
        findViewById<LinearLayout>(R.id.layout_green_point).setOnClickListener {
            PayLaterBuryingPoint.payLaterGreenPointsCenter()
            CapCtrl.processData(StringResource.getStringByKey("pay_later_greenpoint_url",
                "route://native/wallet/greenpoint"))
        }
        findViewById<LinearLayout>(R.id.layout_merchant_nearby).setOnClickListener {
            PayLaterBuryingPoint.payLaterMerchantNearby()
            // The default merchant map address depends on the current server environment
            Env.findCurrentServerEnv().rightValue().foreach {
                // All three branches ask for the same key, so a configured value wins in every
                // environment; only the fallback address changes. Any environment other than
                // PRODUCT and UAT gets the sim address.
                when (it) {
                    ServerEnv.PRODUCT -> {
                        CapCtrl.processData(StringResource.getStringByKey("pay_later_merchant_nearby_url",
                            "https://merchants-prod.example/maps/merchants?source=UPAY"))
                    }
                    ServerEnv.UAT -> {
                        CapCtrl.processData(StringResource.getStringByKey("pay_later_merchant_nearby_url",
                            "https://merchants-uat.example/maps/merchants?source=UPAY"))
                    }
                    else -> {
                        CapCtrl.processData(StringResource.getStringByKey("pay_later_merchant_nearby_url",
                            "https://merchants-sim.example/maps/merchants?source=UPAY"))
                    }
                }
            }
        }

        // Each label uses the same pattern: the StringResource value for the key, or the bundled
        // R.string resource when that key has no value.
        findViewById<GBaseTitle>(R.id.g_base_title).setTitle(StringResource.getStringByKey("pay_later_explore", R.string.pay_later_explore))
        findViewById<TextView>(R.id.text_my_credit).setText(StringResource.getStringByKey("my_credit", R.string.my_credit))
        findViewById<TextView>(R.id.text_upgrade_apply).setText(StringResource.getStringByKey("upgrade_apply", R.string.upgrade_apply))
        findViewById<TextView>(R.id.text_my_pay_later).setText(StringResource.getStringByKey("my_paylater", R.string.my_paylater))
        findViewById<TextView>(R.id.text_auto_repay).setText(StringResource.getStringByKey("auto_repay", R.string.auto_repay))
        findViewById<TextView>(R.id.text_e_bill).setText(StringResource.getStringByKey("e_billing", R.string.e_billing))
        findViewById<TextView>(R.id.text_merchant_nearby).setText(StringResource.getStringByKey("merchant_nearby", R.string.merchant_nearby))
        findViewById<TextView>(R.id.text_friend_repay).setText(StringResource.getStringByKey("friend_repay", R.string.friend_repay))
        findViewById<TextView>(R.id.text_green_point).setText(StringResource.getStringByKey("greenpoints_center", R.string.greenpoints_center))
    }

    /**
     * Nothing is loaded here; the screen is built entirely from the Intent extras in initView.
     */
    override fun initData() {}

    /**
     * A null qualification, or any value other than Qualified or UnQualified, leaves the upgrade
     * layout with whatever visibility the XML gives it.
     */
    private fun updateUpgradeQualified(qualified: PayLaterUpgradeQualification?) {
        qualified?.let {
            when (it) {
                PayLaterUpgradeQualification.Qualified ->
                    findViewById<ConstraintLayout>(R.id.layout_explore_upgrade).visibility =
                        View.VISIBLE

                PayLaterUpgradeQualification.UnQualified ->
                    findViewById<ConstraintLayout>(R.id.layout_explore_upgrade).visibility =
                        View.GONE
                else -> {}
            }
        }
    }

    private fun updateInitialCredit(initialCredit: PayLaterInitialCredit?) {
        // Nothing changes when initialCredit is null, so the text view keeps its layout text.
        initialCredit?.run {
            val amount =
                initialCredit.currency + " " + NumberFormatUtil.keepTwoDecimals(initialCredit.amount.toDouble())
            findViewById<OswaldTextView>(R.id.text_init_currency_amount).text = amount
        }
    }

    private fun updateCardFace(cardFace: String?) {
        cardFace?.let {
            var url: String? = null
            if (it.startsWith("http")) {
                url = it
            }
            url?.let { token ->
                GlideUtils.display(mContext, token, findViewById<AppCompatImageView>(R.id.image_background))
            }
        }
    }

    private fun updateCardLevel(cardLevel: PayLaterCardLevel?) {
        // Each level uses one colour for three things: the logo tint, the currency text and the
        // amount text. Selected shows view_selected with the vip drawable and hides view_vip. Vip
        // hides both views. Classic shows both, with the selected and vip drawables. A null level
        // changes nothing.
        cardLevel?.let {
            when (it) {
                PayLaterCardLevel.Selected -> {
                    findViewById<View>(R.id.view_selected).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_selected).setBackgroundResource(R.drawable.paylater_bg_explore_vip)

                    findViewById<View>(R.id.view_vip).visibility = View.GONE
                    updateImageViewTint(R.color.color_FFC592)

                    findViewById<OswaldTextView>(R.id.text_currency).setTextColor(ContextCompat.getColor(mContext, R.color.color_FFC592))
                    findViewById<OswaldTextView>(R.id.text_amount).setTextColor(ContextCompat.getColor(mContext, R.color.color_FFC592))
                }

                PayLaterCardLevel.Vip -> {
                    findViewById<View>(R.id.view_selected).visibility = View.GONE
                    findViewById<View>(R.id.view_vip).visibility = View.GONE
                    updateImageViewTint(R.color.color_F3A866)

                    findViewById<OswaldTextView>(R.id.text_currency).setTextColor(ContextCompat.getColor(mContext, R.color.color_F3A866))
                    findViewById<OswaldTextView>(R.id.text_amount).setTextColor(ContextCompat.getColor(mContext, R.color.color_F3A866))
                }

                PayLaterCardLevel.Classic -> {
                    findViewById<View>(R.id.view_selected).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_selected).setBackgroundResource(R.drawable.paylater_bg_explore_selected)

                    findViewById<View>(R.id.view_vip).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_vip).setBackgroundResource(R.drawable.paylater_bg_explore_vip)
                    updateImageViewTint(R.color.widget_white)

                    findViewById<OswaldTextView>(R.id.text_currency).setTextColor(ContextCompat.getColor(mContext, R.color.widget_white))
                    findViewById<OswaldTextView>(R.id.text_amount).setTextColor(ContextCompat.getColor(mContext, R.color.widget_white))
                }
            }
        }
    }

    /**
     * color is a colour resource id, not a colour value; ContextCompat resolves it before it is
     * wrapped in a single-state ColorStateList.
     */
    private fun updateImageViewTint(color: Int) {
        findViewById<AppCompatImageView>(R.id.image_logo).imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(mContext, color))
    }

    private fun updateAvailableBalance(availableBalance: PayLaterAvailableBalance?) {
        // Amount and currency are checked for null one at a time, so a balance with only a
        // currency still updates text_currency. A null part leaves its text view with the layout
        // text.
        availableBalance?.run {
            // Inside this block, amount refers to the balance's field as it did in the outer
            // block; its formatted value is what replaces the text.
            amount?.run {
                findViewById<OswaldTextView>(R.id.text_amount).text =
                    NumberFormatUtil.keepTwoDecimals(amount.toDouble())
            }
        }
        availableBalance?.run {
            currency?.run {
                findViewById<OswaldTextView>(R.id.text_currency).text = currency
            }
        }
    }

}
