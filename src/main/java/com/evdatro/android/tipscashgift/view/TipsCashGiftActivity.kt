/*
 * Runs the send flow of a tips cash gift in three asynchronous steps through TcgVM: init() fills
 * three horizontal pickers with covers, per-person amounts and person counts; the send button runs
 * the SEND_TIPS KYC check and then prepare(); the order number and pay token that prepare yields
 * open the cash desk. Each view-model model has its own state observer, and both drive the shared
 * LoadingDialog and toast errors.
 */
package com.evdatro.android.tipscashgift.view

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdatro.android.base.BaseActivity
import com.evdatro.android.hundun.HundunError
import com.evdatro.android.hundun.HundunSideEffect1
import com.evdatro.android.hundun.dto.beforecheck.CheckResult
import com.evdatro.android.hundun.dto.beforecheck.CheckScene
import com.evdatro.android.hundun.dto.beforecheck.CheckStatus
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.payment.kyc.api.KycApi
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.tipscashgift.view.adapter.AmountAdapter
import com.evdatro.android.tipscashgift.view.adapter.CovetAdapter
import com.evdatro.android.tipscashgift.view.adapter.PersonsAdapter
import com.evdatro.android.tipscashgift.view.vm.TcgVM
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.view.PaybyTitleView
import com.evdatro.cashdesk.api.CashDeskBootConfig
import com.evdatro.cashdesk.api.CashdeskApi
import com.evdatro.cashdesk.api.PayResultWrap
import com.evdatro.cashdesk.api.PaymentResultCallback
import com.evdatro.lego.android.base.utils.ApiUtils
import com.evdatro.lego.android.base.utils.NumberUtils
import com.evdatro.lego.android.base.utils.ToastUtils

import java.math.BigDecimal

/**
 * The send screen of a tips cash gift (TipsCashGiftApi.send): a cover, an amount for each person
 * and the number of people are chosen from what the backend offers; the gift is paid at the cash
 * desk and then shown with its QR code (TipsCashGiftShowActivity).
 */
class TipsCashGiftActivity : BaseActivity() {

    /**
     * Scoped to this activity by ViewModelProvider, so the same TcgVM survives configuration
     * changes; it is first touched in initData.
     */
    private val viewModel: TcgVM by lazy {
        ViewModelProvider(this).get(TcgVM::class.java)
    }
    /**
     * Null until the first init result arrives; showTotal and send return early while any of the
     * three is null, so a tap on send before loading does nothing.
     */
    private var coverAdapter: CovetAdapter? = null
    private var amountAdapter: AmountAdapter? = null
    private var personsAdapter: PersonsAdapter? = null

    override fun setResLayoutId(): Int = R.layout.activity_tips_cash_gift

    override fun getFullScreenTheme(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<PaybyTitleView>(R.id.paybyTitle).setTitle(
            StringResource.getStringByKey("tips_gift_title", R.string.tips_cash_gift_title2)
        )
        findViewById<TextView>(R.id.send).setOnClickListener { send() }
    }

    override fun initData() {
        // Any state other than Loading and Error, success included, only closes the dialog.
        viewModel.tcgInitModel.state.observe(this, Observer { state ->
            when (state) {
                StateLiveData.State.Loading -> LoadingDialog.showLoading(this, null, false)
                StateLiveData.State.Error -> {
                    LoadingDialog.finishLoading()
                    showError(viewModel.tcgInitModel.error)
                }
                else -> LoadingDialog.finishLoading()
            }
        })
        // Each init result replaces all three adapters and rebinds the recyclers; a missing list
        // becomes an empty one, which showTotal and send then treat as nothing to do.
        viewModel.tcgInitModel.observe(this, Observer { init ->
            coverAdapter = CovetAdapter(this, init.covers ?: ArrayList())
            amountAdapter = AmountAdapter(this, init.sendEachAmounts ?: ArrayList())
            personsAdapter = PersonsAdapter(this, init.sendEachQuantities ?: ArrayList())
            // The lambdas read the fields at click time, so they act on whichever adapter is
            // current.
            bind(R.id.covers, coverAdapter!!) { coverAdapter?.setChoose(it) }
            bind(R.id.amounts, amountAdapter!!) { amountAdapter?.setChoose(it) }
            bind(R.id.persons, personsAdapter!!) { personsAdapter?.setChoose(it) }
            // Shows the total for the adapters' initial choices at once, before any tap.
            showTotal()
        })
        viewModel.tcgSendModel.state.observe(this, Observer { state ->
            when (state) {
                StateLiveData.State.Loading -> LoadingDialog.showLoading(this, null, false)
                StateLiveData.State.Error -> {
                    LoadingDialog.finishLoading()
                    showError(viewModel.tcgSendModel.error)
                }
                else -> LoadingDialog.finishLoading()
            }
        })
        // A successful prepare() ends here, and its order number and pay token go to the cash
        // desk.
        viewModel.tcgSendModel.observe(this, Observer { sent ->
            pay(sent.orderNo, sent.payToken)
        })
        // Called after all four observers are registered, so the loading, error and data states it
        // produces reach this screen.
        viewModel.init()
    }

    private fun bind(id: Int, adapter: com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter<*>, choose: (Int) -> Unit) {
        val recycler = findViewById<RecyclerView>(id)
        recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Each tap first moves the choice and then recomputes the total, so the shown total
        // follows the current amount and person choices.
        adapter.setOnItemClickListner { _, position ->
            choose(position)
            showTotal()
        }
        recycler.adapter = adapter
    }

    /** The amount for each person times the number of people. */
    private fun showTotal() {
        val amounts = amountAdapter ?: return
        val persons = personsAdapter ?: return
        if (amounts.dataArray.isNullOrEmpty() || persons.dataArray.isNullOrEmpty()) return
        val each = amounts.getChoose()
        // Multiplied in BigDecimal and turned into a double only for display; for example 2.50
        // each for 4 people gives 10.00, shown after the amount's currency and a space.
        val total = each.amount.multiply(BigDecimal(persons.getPerson()))
        findViewById<TextView>(R.id.total).text = each.currency + " " + NumberUtils.format(total.toDouble(), true, 2)
    }

    private fun send() {
        val covers = coverAdapter ?: return
        val amounts = amountAdapter ?: return
        val persons = personsAdapter ?: return
        // An empty list in any picker leaves nothing to choose, so nothing is sent.
        if (covers.dataArray.isNullOrEmpty() || amounts.dataArray.isNullOrEmpty() || persons.dataArray.isNullOrEmpty()) return
        val cover = covers.getChoose()
        // A blank subject falls back to the chosen cover's own subject, and to an empty string
        // when the cover has none.
        var subject = findViewById<EditText>(R.id.subject).text.toString().trim()
        if (TextUtils.isEmpty(subject)) {
            subject = cover.subject ?: ""
        }
        // The gift is sent only after the SEND_TIPS check passes.
        ApiUtils.getApi(KycApi::class.java)?.beforeCheck(CheckScene.SEND_TIPS, object : HundunSideEffect1<CheckResult> {
            override fun act(checkResult: CheckResult) {
                // If KycApi cannot be obtained, the ?. call skips the check and nothing is sent;
                // any status but PASS also ends the flow without a message.
                if (checkResult.status == CheckStatus.PASS) {
                    // Cover and subject were fixed when send was tapped, but the amount and person
                    // count are read here, when the check answers.
                    viewModel.prepare(cover.coverId, amounts.getChoose(), persons.getPerson(), subject)
                }
            }
        })
    }

    /** Pays the gift's order at the cash desk (the token's "ft" parameter), then shows the gift. */
    private fun pay(orderNo: String?, payToken: String?) {
        // Either value missing stops payment without a message.
        if (orderNo == null || payToken == null) return
        // The cash desk token is the ft query parameter of the pay token: a pay token ending in
        // ?ft=abc gives abc, and one without ft gives null.
        val token = Uri.parse(payToken).getQueryParameter("ft")
        val config = CashDeskBootConfig.Builder().setToke(token).build()
        ApiUtils.getApi(CashdeskApi::class.java).startCashdesk(this, config, object : PaymentResultCallback {
            override fun gotoPaymentResultView(context: Context, result: PayResultWrap) {
                // Only the status code SUCCESS opens the gift's show screen with its order number;
                // any other code goes to the cash desk's own result screen.
                if ("SUCCESS" == result.paymentStatus.code) {
                    TipsCashGiftShowActivity.start(this@TipsCashGiftActivity, orderNo)
                    (context as Activity).finish()
                    // Both the cash desk activity, passed in as context, and this send screen are
                    // closed, so going back from the show screen reaches neither.
                    finish()
                } else {
                    ApiUtils.getApi(CashdeskApi::class.java).startCashdeskResult(this@TipsCashGiftActivity, result)
                }
            }

            // Cancelling payment leaves this screen open with its choices kept.
            override fun onCancel() {
            }
        }, null)
    }

    /**
     * Only a HundunError is toasted, as its show() text; any other error just closes the loading
     * dialog.
     */
    private fun showError(error: Any?) {
        if (error is HundunError) {
            ToastUtils.showLong(error.show())
        }
    }
}
