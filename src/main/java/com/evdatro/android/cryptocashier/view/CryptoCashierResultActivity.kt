/*
 * Shows the outcome of a crypto cashier payment: the order passed in the launching intent is
 * displayed, and the status panel is painted as failed, paid or pending. initView fills the static
 * labels, and initData reads the intent, fills the order values and calls renderViewByState with
 * the first status. While the payment is pending, the token is handed to CryptoCashierResultVM and
 * the refresh button asks it to query again. Its result LiveData drives the loading dialog, the
 * error toasts and each later render. failDes is shared between the observer and
 * renderViewByState, so it is written before every render.
 */
package com.evdatro.android.cryptocashier.view

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.cryptocashier.view.vm.CryptoCashierResultVM
import com.evdatro.android.cryptocashier.view.vm.CryptoCashierResultViewState
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierFinalPaymentResult
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierPaymentStatus
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.utils.ThemeUtils
import com.evdatro.android.widget.view.PaybyIconfontTextView

class CryptoCashierResultActivity : BaseActivity() {

    /**
     * Set once from the "order" extra in initData and only read after that.
     */
    var orderInfo: CryptoCashierFinalPaymentResult? = null
    /**
     * Passed into the view model's token each time the pending state is rendered.
     */
    var appToken: String? = null
    /**
     * Failure text shown by the FAILURE branch of renderViewByState. It is written from the
     * intent's order and from every refreshed result, always before the render call that reads it.
     */
    private var failDes: String? = null
    /**
     * Created on first access, so the observer in initData and the refresh click share one
     * instance.
     */
    private val cashierResultViewModel: CryptoCashierResultVM by lazy {
        VMUtils.getViewModel(CryptoCashierResultVM::class.java, this)
    }

    override fun initData() {
        // Casts to a non-null type, so a missing "order" extra, or one of another type, throws
        // here instead of yielding null.
        orderInfo =
            intent.getSerializableExtra("order") as CryptoCashierFinalPaymentResult
        intent.hasExtra("token")
        appToken = intent.getStringExtra("token")
        val currency = orderInfo?.tradeOrder?.orderAmount?.currency
        val amount = orderInfo?.tradeOrder?.orderAmount?.amount?.toPlainString()
        // A null currency or amount is formatted as the text "null". For example, "USDT" and 12.5
        // give "USDT 12.5".
        val formatAmount = String.format("%s %s", currency, amount)
        val text = SpannableStringBuilder(formatAmount)
        // With "USDT 12.5" the span covers indices 0 to 4, so only "USDT" is drawn at 35% size.
        // With no currency, no span is added.
        if (currency != null) {
            // Shrink the currency prefix relative to the amount
            text.setSpan(RelativeSizeSpan(0.35f), 0, currency.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val payAmount = findViewById<TextView>(R.id.tv_crypto_cashier_result_pay_amount)
        payAmount.setText(text)
        val orderAmount = findViewById<TextView>(R.id.tv_crypto_cashier_result_order_amount_value)
        // The order amount row gets the same text without the size span.
        orderAmount.setText(formatAmount)
        val merchantName =
            findViewById<TextView>(R.id.tv_crypto_cashier_result_merchant_name_value)
        merchantName.text = orderInfo?.tradeOrder?.payee?.name
        val merchantNumber =
            findViewById<TextView>(R.id.tv_crypto_cashier_result_merchant_number_value)
        merchantNumber.text = orderInfo?.tradeOrder?.merchantOrderNo
        val orderNumber = findViewById<TextView>(R.id.tv_crypto_cashier_result_order_number_value)
        orderNumber.text = orderInfo?.tradeOrder?.voucherNo
        val paymentStatus = orderInfo?.paymentOrder?.paymentOrderStatus
        failDes = orderInfo?.paymentOrder?.failDes
        // Renders the status delivered in the intent. Later renders come only from the observer
        // below.
        renderViewByState(paymentStatus)
        cashierResultViewModel.result.observe(this) {
            // The `!!` throws if a posted result has no viewState.
            when (it.viewState!!) {
                CryptoCashierResultViewState.Loading -> {
                    LoadingDialog.showLoading(this)
                }

                CryptoCashierResultViewState.Error -> {
                    LoadingDialog.finishLoading()
                    // With no error message, the dialog closes and nothing else is shown.
                    it.errorMsg?.let { errorMsg ->
                        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }

                else -> {
                    val paymentResult = it.paymentResult
                    paymentResult?.let { result ->
                        failDes = result.paymentOrder.failDes
                        renderViewByState(result.paymentOrder.paymentOrderStatus)
                    }
                    // The dialog is closed even when the result carries no paymentResult.
                    LoadingDialog.finishLoading()
                }
            }
        }
    }

    /**
     * Paints the status area for one status string. A null status changes nothing, FAILURE and
     * PAID get their own branches, and any other string, unknown ones included, is treated as
     * pending.
     */
    private fun renderViewByState(paymentStatus: String?) {
        paymentStatus?.let {
            when (it) {
                // Hides refresh, switches to the error colour and failed background, and shows the
                // fail-reason view.
                CryptoCashierPaymentStatus.FAILURE.status -> {
                    val btnRefresh = findViewById<TextView>(R.id.btn_crypto_cashier_result_refresh)
                    btnRefresh.visibility = View.GONE
                    val layoutPaymentStatus =
                        findViewById<LinearLayout>(R.id.layout_crypto_cashier_result_payment_status)
                    layoutPaymentStatus.setBackgroundColor(
                        ThemeUtils.getColor(
                            this,
                            R.attr.pb_error_default
                        )
                    )
                    val layoutOrderInfo =
                        findViewById<ConstraintLayout>(R.id.layout_crypto_cashier_result_order_info)
                    layoutOrderInfo.setBackgroundResource(R.drawable.widget_state_failed_bj)
                    val tvPaymentStatus =
                        findViewById<TextView>(R.id.tv_crypto_cashier_result_payment_status)
                    // Only this status text is looked up by key through StringResource. The PAID
                    // and pending texts come straight from resources.
                    tvPaymentStatus.text = StringResource.getStringByKey(
                        "crypto_cashier_crypto_result_failed",
                        R.string.crypto_cashier_crypto_result_failed
                    )
                    val failReason = failDes
                    // When failDes is null, the reason view keeps its current text but is still
                    // made visible below.
                    failReason?.let { reason ->
                        val tvFailReason =
                            findViewById<TextView>(R.id.tv_crypto_cashier_result_fail_resaon)
                        tvFailReason.text = reason
                    }
                    val tvFailReason =
                        findViewById<TextView>(R.id.tv_crypto_cashier_result_fail_resaon)
                    tvFailReason.visibility = View.VISIBLE
                    val icon =
                        findViewById<PaybyIconfontTextView>(R.id.iv_pcrypto_cashier_result_payment_status)
                    icon.text = resources.getText(R.string.payby_iconf_state_failed)
                }

                // The fail-reason view is not touched here, so it keeps whatever visibility it had
                // before.
                CryptoCashierPaymentStatus.PAID.status -> {
                    val btnRefresh = findViewById<TextView>(R.id.btn_crypto_cashier_result_refresh)
                    btnRefresh.visibility = View.GONE
                    val layoutPaymentStatus =
                        findViewById<LinearLayout>(R.id.layout_crypto_cashier_result_payment_status)
                    layoutPaymentStatus.setBackgroundColor(
                        ThemeUtils.getColor(
                            this,
                            R.attr.pb_primary_default
                        )
                    )
                    val layoutOrderInfo =
                        findViewById<ConstraintLayout>(R.id.layout_crypto_cashier_result_order_info)
                    layoutOrderInfo.setBackgroundResource(R.drawable.widget_state_succeed_bj)
                    val tvPaymentStatus =
                        findViewById<TextView>(R.id.tv_crypto_cashier_result_payment_status)
                    tvPaymentStatus.text =
                        resources.getText(R.string.crypto_cashier_crypto_result_success)
                    val icon =
                        findViewById<PaybyIconfontTextView>(R.id.iv_pcrypto_cashier_result_payment_status)
                    icon.text = resources.getText(R.string.payby_iconf_state_success)
                }

                else -> {
                    val btnRefresh = findViewById<TextView>(R.id.btn_crypto_cashier_result_refresh)
                    btnRefresh.visibility = View.VISIBLE
                    val layoutPaymentStatus =
                        findViewById<LinearLayout>(R.id.layout_crypto_cashier_result_payment_status)
                    layoutPaymentStatus.setBackgroundColor(
                        ThemeUtils.getColor(
                            this,
                            R.attr.pb_waring_default
                        )
                    )
                    val layoutOrderInfo =
                        findViewById<ConstraintLayout>(R.id.layout_crypto_cashier_result_order_info)
                    layoutOrderInfo.setBackgroundResource(R.drawable.widget_state_pending_bj)
                    val tvPaymentStatus =
                        findViewById<TextView>(R.id.tv_crypto_cashier_result_payment_status)
                    tvPaymentStatus.text =
                        resources.getText(R.string.crypto_cashier_crypto_result_processing)
                    val icon =
                        findViewById<PaybyIconfontTextView>(R.id.iv_pcrypto_cashier_result_payment_status)
                    icon.text = resources.getText(R.string.payby_iconf_state_waiting)

                    // The token is set before the click listener below is attached, so the view
                    // model already holds it when refresh is tapped. A null token is not passed
                    // on.
                    appToken?.let {
                        cashierResultViewModel.token.setValue(it)
                    }

                    val btnRefreshStatus =
                        findViewById<TextView>(R.id.btn_crypto_cashier_result_refresh)
                    // setOnClickListener replaces the earlier listener, so rendering pending more
                    // than once never stacks extra refresh calls.
                    btnRefreshStatus.setOnClickListener { refreshPaymentResult() }
                }
            }
        }
    }

    /**
     * Nothing is returned here. The new status arrives through the result observer set up in
     * initData.
     */
    private fun refreshPaymentResult() {
        cashierResultViewModel.refreshPaymentStatus()
    }

    override fun setResLayoutId(): Int {
        return R.layout.layout_activity_cashier_crypto_result;
    }

    /**
     * Fills the label texts using StringResource, which takes a lookup key and a resource id for
     * each label. The values next to them are filled in initData.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val title = findViewById<TextView>(R.id.tv_crypto_cashier_result_title)
        title.text = StringResource.getStringByKey(
            "crypto_cashier_result_title",
            R.string.crypto_cashier_result_title
        )
        val orderAmountKey =
            findViewById<TextView>(R.id.tv_crypto_cashier_result_order_amount_key)
        orderAmountKey.text = StringResource.getStringByKey(
            "crypto_cashier_result_order_amount",
            R.string.crypto_cashier_result_order_amount
        )
        val merchantNameKey =
            findViewById<TextView>(R.id.tv_crypto_cashier_result_merchant_name_key)
        merchantNameKey.text = StringResource.getStringByKey(
            "crypto_cashier_result_merchant_name",
            R.string.crypto_cashier_result_merchant_name
        )
        val merchantNumberKey =
            this.findViewById<TextView>(R.id.tv_crypto_cashier_result_merchant_number_key)
        merchantNumberKey.text = StringResource.getStringByKey(
            "crypto_cashier_result_merchant_order_no",
            R.string.crypto_cashier_result_merchant_order_no
        )
        val orderNumberKey = findViewById<TextView>(R.id.tv_crypto_cashier_result_order_number_key)
        orderNumberKey.text = StringResource.getStringByKey(
            "crypto_cashier_result_order_no",
            R.string.crypto_cashier_result_order_no
        )
        val btnFinish = findViewById<TextView>(R.id.btn_crypto_cashier_result_finish)
        btnFinish.text = StringResource.getStringByKey(
            "crypto_cashier_result_finish",
            R.string.crypto_cashier_result_finish
        )
        val btnRefresh = findViewById<TextView>(R.id.btn_crypto_cashier_result_refresh)
        btnRefresh.text = StringResource.getStringByKey(
            "crypto_cashier_crypto_refresh",
            R.string.crypto_cashier_crypto_refresh
        )
        // Closes the screen without setting a result.
        btnFinish.setOnClickListener { finish() }
    }
}
