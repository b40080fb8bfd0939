/*
 * Shows a repayment-channel chooser and starts the selected repayment. In initView the online row
 * calls the view model's repayByAmount or repayByBills, depending on the REPAY_TYPE extra. The
 * nearby and split-with-friend rows instead build a route string carrying the amount, hand it to
 * CapCtrl.processData and close the screen. initData subscribes to the view model's payToken: its
 * state drives a loading dialog and an error dialog, and each token value opens the cash desk. The
 * cash desk callbacks then open the result screen or close the chooser.
 */
package com.evdatro.android.module.paylater.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.capctrl.CapCtrl
import com.evdatro.android.env.Env
import com.evdatro.android.env.domain.value.ServerEnv
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayBillIds
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.module.paylater.view.vm.PayLaterRepayChannelVM
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.utils.DialogUtils
import com.evdatro.android.widget.view.PaybyIconfontTextView
import com.evdatro.cashdesk.api.CashDeskBootConfig
import com.evdatro.cashdesk.api.CashDeskNotEnoughCallBack
import com.evdatro.cashdesk.api.CashdeskApi
import com.evdatro.cashdesk.api.PayResultWrap
import com.evdatro.cashdesk.api.PaymentResultCallback
import com.evdatro.lego.android.base.utils.ApiUtils
import com.ralrara.android.common.util.NumberFormatUtil
import java.math.BigDecimal

class PayLaterRepayChannelActivity : BaseActivity() {

    /**
     * Stays null until the first Loading state. It is then created once and reused for every later
     * request.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Resolved on first use, so the click handlers and the observers in observeData share one
     * instance and see the same payToken.
     */
    val viewModel by lazy {
        VMUtils.getViewModel(PayLaterRepayChannelVM::class.java, this)
    }

    override fun getFullScreenTheme(): Boolean {
        return true
    }

    override fun setResLayoutId(): Int {
        return R.layout.activity_pay_later_repay_channel
    }

    /**
     * Intent keys: REPAY_TYPE picks the online mode, KEY_AMOUNT is read in both modes, and
     * KEY_BILLS is read only in bill mode.
     */
    companion object {
        const val KEY_BILLS = "key_bills"
        const val KEY_AMOUNT = "key_amount"
        const val REPAY_TYPE = "repay_type"
        const val REPAY_TYPE_BILL = "repay_type_bill"
        const val REPAY_TYPE_AMOUNT = "repay_type_amount"
    }

    override fun initView(savedInstanceState: Bundle?) {

        val repayType = intent.getStringExtra(REPAY_TYPE)
        // Defaults to 0.0 when the extra is absent. The nearby and friend rows also use this value
        // in bill mode, so without the extra they send 0.
        val amount = intent.getDoubleExtra(KEY_AMOUNT, 0.0)

        // Only REPAY_TYPE_AMOUNT selects amount mode. Any other value, or a missing extra, falls
        // through to bill mode.
        when (repayType) {
            REPAY_TYPE_AMOUNT -> {
                findViewById<ConstraintLayout>(R.id.layout_repay_online).setOnClickListener {
                    // BigDecimal.valueOf uses the Double's shortest decimal text, so 0.1 stays
                    // 0.1. The currency is always AED.
                    viewModel.repayByAmount(
                        BigDecimal.valueOf(amount), "AED"
                    )
                }
            }
            else -> {
                // Bill mode requires the KEY_BILLS extra. The request object is built once here
                // and reused on every click.
                val billIds = intent.getStringArrayListExtra(KEY_BILLS)
                val repayBills = PayLaterRepayBillIds().apply {
                    this.billIds = billIds!!
                }
                findViewById<ConstraintLayout>(R.id.layout_repay_online).setOnClickListener {
                    viewModel.repayByBills(repayBills)
                }
            }
        }
        // 就近还款
        findViewById<ConstraintLayout>(R.id.layout_repay_nearby).setOnClickListener {
            // The block runs for the environment value the lookup yields. All three branches use
            // the same string key, and the per-environment default applies only when that key has
            // no dynamic value. The amount is appended with two decimals, so 12.5 gives repayMoney
            // formatted by keepTwoDecimals.
            Env.findCurrentServerEnv().rightValue().foreach { env ->
                when (env) {
                    ServerEnv.PRODUCT -> CapCtrl.processData(
                        StringResource.getStringByKey(
                            "pay_later_repay_nearby_url",
                            "https://m.wallet.example/paylater/#/kiosks"
                        ) + "?repayMoney=${NumberFormatUtil.keepTwoDecimals(amount)}"
                    )
                    ServerEnv.UAT -> CapCtrl.processData(
                        StringResource.getStringByKey(
                            "pay_later_repay_nearby_url",
                            "https://uat-m.wallet-test.example/paylater/#/kiosks"
                        ) + "?repayMoney=${NumberFormatUtil.keepTwoDecimals(amount)}"
                    )
                    else -> CapCtrl.processData(
                        StringResource.getStringByKey(
                            "pay_later_repay_nearby_url",
                            "https://sim-m.wallet-test.example/paylater/#/kiosks"
                        ) + "?repayMoney=${NumberFormatUtil.keepTwoDecimals(amount)}"
                    )
                }

            }
            // The screen closes right after handing off the route. The isFinishing check skips a
            // second finish if one is already under way.
            if (!isFinishing) {
                finish()
            }
        }

        //找朋友分摊
        findViewById<ConstraintLayout>(R.id.layout_repay_by_friend).setOnClickListener {
            // Here the raw Double is interpolated rather than formatted, so 12.5 becomes
            // bill_amount=12.5 and 0.0 becomes bill_amount=0.0.
            CapCtrl.processData(
                StringResource.getStringByKey(
                    "pay_later_createSplitBill_url",
                    "route://native/splitbill/createSplitBill"
                ) + "?from=paylater&bill_amount=$amount"
            )
            if (!isFinishing) {
                finish()
            }
        }

        //从下往上动画
        findViewById<ConstraintLayout>(R.id.layout_repay_channel).post {
            // Posting defers this until the layout has been laid out, so the slide-in starts from
            // the panel's measured position.
            val animation = AnimationUtils.loadAnimation(mContext, R.anim.widget_slide_in_bottom)
            findViewById<ConstraintLayout>(R.id.layout_repay_channel).startAnimation(animation)
        }
        //关闭
        findViewById<PaybyIconfontTextView>(R.id.ic_repay_channel_close).setOnClickListener {
            if (!isFinishing) {
                finish()
            }
        }

        // Each label takes the dynamic string for its key and falls back to the bundled resource.
        findViewById<TextView>(R.id.text_repay_online).text =
            StringResource.getStringByKey(
                "pay_later_repay_online",
                R.string.pay_later_repay_online
            )

        findViewById<TextView>(R.id.pay_later_repay_online_tip).text =
            StringResource.getStringByKey(
                "pay_later_repay_online_tip1",
                R.string.pay_later_repay_online_tip1
            )

        findViewById<TextView>(R.id.text_repay_nearby).text =
            StringResource.getStringByKey(
                "pay_later_repay_nearby",
                R.string.pay_later_repay_nearby
            )

        // The nearby tip is read from the pay_later_repay_online_tip2 key.
        findViewById<TextView>(R.id.pay_later_repay_nearby_tip).text =
            StringResource.getStringByKey(
                "pay_later_repay_online_tip2",
                R.string.pay_later_repay_online_tip2
            )

        findViewById<TextView>(R.id.text_repay_by_friend).text =
            StringResource.getStringByKey(
                "pay_later_repay_by_friend",
                R.string.pay_later_repay_by_friend
            )
    }

    /**
     * Observers are registered here, and only click handlers in initView trigger requests.
     */
    override fun initData() {
        observeData()
    }

    private fun observeData() {
        // A Loading state shows the dialog and returns early. Any other state shows the error, if
        // there is one, and then dismisses the dialog.
        viewModel.payToken.getState().observe(this, Observer {
            when (it) {
                StateLiveData.State.Loading -> {
                    startLoading()
                    return@Observer
                }
                else -> {}
            }
            // The error text comes from toString and is shown with a single OK label.
            viewModel.payToken.getError()?.let {
                DialogUtils.showDialog(
                    this,
                    it.toString(),
                    StringResource.getStringByKey("ok", getString(R.string.widget_ok)),
                    null
                )
            }
            finishLoading()
        })

        // Every emitted token opens the cash desk, so each successful request launches a new cash
        // desk session.
        viewModel.payToken.observe(this, Observer {
            openCashDesk(it)
        })
    }

    private fun openCashDesk(payToken: String) {
        val builder = CashDeskBootConfig.Builder()
        // The token is the only value set on the cash desk config.
        val config = builder.setToke(payToken).build()
        ApiUtils.getApi(CashdeskApi::class.java).startCashdesk(this, config, object : PaymentResultCallback {
            // The result screen is opened without passing payResultWrap, and the chooser then
            // closes.
            override fun gotoPaymentResultView(context: Context?, payResultWrap: PayResultWrap?) {
                startActivity(Intent(mContext, PayLaterRepayNowResultActivity::class.java))
                if (!isFinishing) {
                    finish()
                }
            }

            // Cancelling payment closes the whole chooser, not only the cash desk.
            override fun onCancel() {
                if (!isFinishing) {
                    finish()
                }
            }
        }, CashDeskNotEnoughCallBack {

        })
    }

    private fun startLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext)
        }
        // Reusing the same instance means repeated Loading states show one dialog rather than
        // stacking new ones.
        loadingDialog?.showDialog()
    }


    private fun finishLoading() {
        // Does nothing when no dialog was ever created.
        loadingDialog?.dismissDialog()
    }

}
