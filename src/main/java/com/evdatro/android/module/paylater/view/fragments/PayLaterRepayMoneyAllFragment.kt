/*
 * Shows a pay-later repayment screen where the user picks how much of the consumed balance to pay.
 * initView reads a serialized summary from the fragment arguments and fills the labels from it. It
 * also prefills the amount field with the full consumed total and adds a watcher that flags
 * amounts outside the minimum-to-total range. Confirm opens the repay-channel activity only when
 * the typed amount lies within that range. initData subscribes to the view model's pay token: its
 * state drives a loading dialog, and each token value opens the cash desk, whose result callback
 * opens the result screen.
 */
package com.evdatro.android.module.paylater.view.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import com.evdatro.android.base.BaseFragment
import com.evdatro.android.capctrl.CapCtrl
import com.evdatro.android.env.Env
import com.evdatro.android.env.domain.value.ServerEnv
import com.evdatro.android.hundun.HundunError
import com.evdatro.android.hundun.dto.paylater.PayLaterConsumedAmount
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayAmount
import com.evdatro.android.hundun.dto.paylater.PayLaterRepaySummary
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.module.paylater.view.PayLaterRepayChannelActivity
import com.evdatro.android.module.paylater.view.PayLaterRepayNowResultActivity
import com.evdatro.android.module.paylater.view.R
import com.evdatro.android.module.paylater.view.countly.PayLaterBuryingPoint
import com.evdatro.android.module.paylater.view.utils.MoneyInputFilter
import com.evdatro.android.module.paylater.view.vm.PayLaterRepayMoneyAllVM
import com.evdatro.android.module.paylater.view.widget.FixedEditText
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.view.OswaldTextView
import com.evdatro.cashdesk.api.CashDeskBootConfig
import com.evdatro.cashdesk.api.CashDeskNotEnoughCallBack
import com.evdatro.cashdesk.api.CashdeskApi
import com.evdatro.cashdesk.api.PayResultWrap
import com.evdatro.cashdesk.api.PaymentResultCallback
import com.evdatro.lego.android.base.utils.ApiUtils
import com.ralrara.android.common.util.NumberFormatUtil

class PayLaterRepayMoneyAllFragment : BaseFragment() {

    /**
     * Created on first access through VMUtils with this fragment passed in; the first access is
     * the observer setup in initData.
     */
    val viewModel: PayLaterRepayMoneyAllVM by lazy {
        VMUtils.getViewModel(PayLaterRepayMoneyAllVM::class.java, this)
    }

    /**
     * Set from the arguments in initView and read again by the confirm click, so if the argument
     * is absent, confirm does nothing.
     */
    var payLaterRepaySummary: PayLaterRepaySummary? = null

    /**
     * Built on the first load and then reused for every later show and dismiss.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pay_later_repay_money_all
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The cast to a nullable type lets a missing key become null instead of throwing.
        payLaterRepaySummary = arguments?.getSerializable("repay_summery") as PayLaterRepaySummary?
        payLaterRepaySummary?.let { repaySummary ->

            repaySummary.repayByAmount?.let {
                // Without a consumed total, the whole amount section is skipped: no max label, no
                // prefill, no validator and no minimum tip.
                if (it.totalConsumedAmount == null) {
                    return@let
                }
                updateConsumeText(it.totalConsumedAmount)

                // The validator and the minimum tip need a minimum. If there is none, typed
                // amounts get no on-screen error, and confirm also refuses because its minimum
                // bound is null.
                if (it.totalMinRepayAmount != null) {
                    updateEditText(it.totalConsumedAmount, it.totalMinRepayAmount)
                    requireView().findViewById<TextView>(R.id.text_min_amount_tip).apply {
                        // The amount goes into the first placeholder and the currency into the
                        // second, so the resource text must match that order.
                        text =  String.format( StringResource.getStringByKey("pay_later_minimum_amount_android",R.string.pay_later_minimum_amount_android)
                            , it.totalMinRepayAmount.amount,  it.totalMinRepayAmount.currency)
                    }
                }

            }
        }

        payLaterRepaySummary?.availableBalance?.let {
            requireView().findViewById<TextView>(R.id.text_current_available_balance).apply {
                // Here the currency comes first and the amount second, which is the reverse of the
                // minimum tip's argument order.
                text =  String.format(   StringResource.getStringByKey("current_available_balance_android",R.string.current_available_balance_android)
                    , it.currency ,it.amount.toString())
            }
        }

        val filter = MoneyInputFilter()
        filter.setMaxValue(1.0E8)
        filter.setDecimalLength(2)
        val editText = requireView().findViewById<FixedEditText>(R.id.edit_text)
        // Assigning a new array replaces any input filters set in the layout, so this filter is
        // the only one on the field.
        editText.filters = arrayOf<InputFilter>(filter)
        requireView().findViewById<FixedEditText>(R.id.edit_text).setFixedText( StringResource.getStringByKey("pay_later_repay_all",R.string.pay_later_repay_all))
        requireView().findViewById<TextView>(R.id.text_confirm).setOnClickListener {
            PayLaterBuryingPoint.commonClickEvent("paylater_repay_all","confirm")
            val editText = requireView().findViewById<FixedEditText>(R.id.edit_text)
            val amount = editText.text.toString()

            val repaySummary = payLaterRepaySummary
            repaySummary?.repayByAmount?.also {consumed->

                val minRepayAmount = consumed.totalMinRepayAmount?.amount?.toDouble()
                val totalConsumedAmount = consumed.totalConsumedAmount?.amount?.toDouble()

                // Both bounds must be known and the field must be non-empty. For example, with a
                // minimum of 50 and a total of 300, "50" and "300" proceed, while "49.99" or
                // "300.01" do nothing and show nothing.
                if (
                    minRepayAmount != null && totalConsumedAmount != null  && !TextUtils.isEmpty(amount) && amount.toDouble() <= totalConsumedAmount && amount.toDouble() >= minRepayAmount) {

                    val intent =  Intent(mContext, PayLaterRepayChannelActivity::class.java)
                    intent.apply {
                        // The channel activity receives the repayment mode as a string and the
                        // amount as a Double.
                        putExtra("repay_type", "repay_type_amount")
                        putExtra("key_amount",amount.toDouble())
                    }
                    startActivity(intent)
                }
            }

        }



        // The fallback URL depends on the current server environment
        requireView().findViewById<TextView>(R.id.text_cash_now).setOnClickListener {
            // All three branches pass the same resource key. Only the fallback address differs:
            // production, UAT, or any other environment.
            Env.findCurrentServerEnv().rightValue().foreach {

                if (ServerEnv.PRODUCT == it) {

                    CapCtrl.processData(  StringResource.getStringByKey("pay_later_cash_now_url","https://prod.service.example/creditforvip/index.html"));
                } else if (ServerEnv.UAT == it) {

                    CapCtrl.processData(  StringResource.getStringByKey("pay_later_cash_now_url","https://uat.service.example/creditforvip/index.html"));
                } else {

                    CapCtrl.processData(  StringResource.getStringByKey("pay_later_cash_now_url","https://sim.service.example/creditforvip/index.html"));
                }

            }
        }


        requireView().findViewById<TextView>(R.id.text_max_amount_tip).text =  StringResource.getStringByKey("current_maximum_direct_pay_due",R.string.current_maximum_direct_pay_due)
        requireView().findViewById<TextView>(R.id.text_enter_the_amount).text =StringResource.getStringByKey("enter_the_amount_aed",R.string.enter_the_amount_aed)
        requireView().findViewById<TextView>(R.id.text_confirm).text =  StringResource.getStringByKey("pay_later_confirm",R.string.pay_later_confirm)
        // Replaces a literal backslash-n pair from the resource text with a real newline, so the
        // tip can break across lines.
        requireView().findViewById<TextView>(R.id.text_cash_now_tip).text =   StringResource.getStringByKey("have_temporary_financial_issues_to_repay",R.string.have_temporary_financial_issues_to_repay).replace("\\n","\n")
        requireView().findViewById<TextView>(R.id.text_cash_now).text =   StringResource.getStringByKey("pay_later_cash_now",R.string.pay_later_cash_now)

    }

    /**
     * Only sets up the observers; this screen starts no network request of its own.
     */
    override fun initData() {
        observeData()
    }

    private fun observeData() {

        // Loading shows the dialog and returns early. Every other state falls through to
        // finishLoading, so the dialog closes whether the token request succeeds or fails.
        viewModel.payToken.state.observe(this, Observer {
            when (it) {
                StateLiveData.State.Loading -> {
                    startLoading()
                    return@Observer
                }
                else -> {
                }

            }
            finishLoading()
        })


        // Every token value emitted opens a new cash desk session, with the fragment as the
        // lifecycle owner.
        viewModel.payToken.observe(this, {
            openCashDesk(it)
        })

    }


    private fun updateConsumeText(totalConsumedAmount: PayLaterConsumedAmount) {
        // Builds the label as currency, a space, then the raw amount, for example "AED 300.5",
        // while the field below shows the two-decimal form.
        val ll = totalConsumedAmount.currency +" "+totalConsumedAmount.amount
        requireView().findViewById<OswaldTextView>(R.id.text_max_amount).text = ll
        // initView calls this before updateEditText, so the prefill happens before the watcher is
        // attached and no error shows at first.
        requireView().findViewById<FixedEditText>(R.id.edit_text).setText(
NumberFormatUtil.keepTwoDecimals(totalConsumedAmount.amount!!.toDouble(),false))

        // Tapping the field's drawable resets the text to the full consumed amount. Because the
        // watcher is attached by then, this also clears any error.
        requireView().findViewById<FixedEditText>(R.id.edit_text).setDrawableClick { requireView().findViewById<FixedEditText>(R.id.edit_text).setText(
            NumberFormatUtil.keepTwoDecimals(totalConsumedAmount.amount!!.toDouble(),false))
        }
    }

    /**
     * The bounds are read once here, so later changes to the summary do not affect the watcher.
     */
    private fun updateEditText(
        totalConsumedAmount: PayLaterConsumedAmount,
        totalMinRepayAmount: PayLaterRepayAmount
    ) {
        val minRepayAmount = totalMinRepayAmount.amount!!.toDouble()
        val maxAmount = totalConsumedAmount.amount!!.toDouble()
        requireView().findViewById<TextInputLayout>(R.id.text_input_layout).editText
            ?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    // With a minimum of 50 and a maximum of 300, "20" shows the minimum error,
                    // "350" shows the maximum error, and "120" or an empty field turns the error
                    // off.
                    if (!TextUtils.isEmpty(s.toString()) && s.toString().toDouble() < minRepayAmount) {
                        requireView().findViewById<TextInputLayout>(R.id.text_input_layout).error =  String.format(  StringResource.getStringByKey("pay_later_minimum_repay_amount_android",R.string.pay_later_minimum_repay_amount_android),
                            NumberFormatUtil.keepTwoDecimals(minRepayAmount)  )
                        requireView().findViewById<TextInputLayout>(R.id.text_input_layout).isErrorEnabled = true
                    } else if (!TextUtils.isEmpty(s.toString()) && s.toString().toDouble() > maxAmount) {

                        requireView().findViewById<TextInputLayout>(R.id.text_input_layout).error =
                            StringResource.getStringByKey("pay_later_maximum_repay_amount",R.string.pay_later_maximum_repay_amount)
                        requireView().findViewById<TextInputLayout>(R.id.text_input_layout).isErrorEnabled = true
                    } else {
                        requireView().findViewById<TextInputLayout>(R.id.text_input_layout).isErrorEnabled = false
                    }

                }

                override fun afterTextChanged(p0: Editable?) {

                }

            })
    }


    /**
     * Builds the cash desk configuration from the token alone. The result callback opens the
     * result screen without reading payResultWrap, while cancel and not-enough are left as no-ops.
     */
    private fun openCashDesk(payToken: String) {

        val config = CashDeskBootConfig.Builder().setToke(
            payToken
        ).build()
        ApiUtils.getApi(CashdeskApi::class.java)
            .startCashdesk(mContext, config, object : PaymentResultCallback {
                override fun gotoPaymentResultView(context: Context?, payResultWrap: PayResultWrap?) {
                    startActivity(Intent(mContext, PayLaterRepayNowResultActivity::class.java))
                }

                override fun onCancel() {
                }


            }, object : CashDeskNotEnoughCallBack {
                override fun onNotEnough(hundunError: HundunError) {
                }
            })
    }

    private fun startLoading() {
        // Creates the dialog only once. After this, the null check below always passes.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext)
        }
        if (loadingDialog != null) {
            loadingDialog!!.showDialog()
        }
    }

    private fun finishLoading() {
        // Does nothing when loading was never started, because no dialog exists yet.
        if (loadingDialog != null) {
            loadingDialog!!.dismissDialog()
        }
    }

}
