/*
 * Drives a screen for subscribing an email address to bill notifications. It loads the current
 * subscription, fills in the email field and the switch, and lets the user request a one-time code
 * by email, with a 60-second cooldown. It then submits the email, code and ticket, finishing the
 * screen on success. The view model's StateLiveData streams report each request's state to
 * observers, and all of them share one loading dialog. observeData must run before the first
 * fetch, and the restoringSwitch flag keeps programmatic switch updates from sending toggle
 * requests.
 */
package com.evdatro.android.module.paylater.view

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.hundun.dto.paylater.PayLaterBillReceiveReq
import com.evdatro.android.hundun.dto.paylater.PayLaterBillSubscriptionSwitch
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.module.paylater.view.utils.PayLaterDialogUtils
import com.evdatro.android.module.paylater.view.vm.PayLaterEBillServiceVM
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.utils.DialogUtils
import com.evdatro.android.widget.view.GBaseTitle
import com.evdatro.lego.android.base.utils.RegexUtils
import com.evdatro.lego.android.base.utils.ToastUtils

class PayLaterEBillServiceActivity : BaseActivity() {

    /**
     * Created on the first startLoading call and reused after that. While it is still null,
     * finishLoading does nothing.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Set to true only while the fetched switch value is written into the SwitchCompat. The
     * checked-change listener runs synchronously during that write, so it sees the flag and skips
     * the request.
     */
    private var restoringSwitch = false

    /**
     * Resolved lazily on first access, which is initData's observer registration or a click
     * listener.
     */
    val viewModel: PayLaterEBillServiceVM by lazy {
        VMUtils.getViewModel(PayLaterEBillServiceVM::class.java, this)
    }

    override fun setResLayoutId(): Int {
        return R.layout.activity_pay_later_e_bill_service
    }

    override fun initView(savedInstanceState: Bundle?) {
        this.findViewById<TextView>(R.id.text_opt).setOnClickListener {
            val email = this.findViewById<AppCompatEditText>(R.id.edit_text_email).text.toString()
            // An invalid address only shows a toast. No code request is sent and no countdown
            // starts.
            if (!RegexUtils.isEmail(email)) {
                ToastUtils.showShort(
                    StringResource.getStringByKey(
                        "pay_later_correct_email_format",
                        getString(R.string.pay_later_correct_email_format)
                    )
                )
                return@setOnClickListener
            }
            this.viewModel.sendPayLaterBillSubscriptionEmailOtp(email)
            // The countdown starts right after the request is issued, whatever the request's
            // outcome. Each tick disables the button and shows the value, so a tick of 42 reads
            // "42s". onFinish re-enables the button and restores the send label.
            this.viewModel.countDownCoroutines(60, onTick = { second ->
                findViewById<TextView>(R.id.text_opt).text = "${second}s"
                findViewById<TextView>(R.id.text_opt).isEnabled = false
            }, onFinish = {
                findViewById<TextView>(R.id.text_opt).isEnabled = true
                findViewById<TextView>(R.id.text_opt).text =
                    StringResource.getStringByKey("pay_later_send", R.string.pay_later_send)
            })
        }
        // Both fields use the same watcher body, so any edit to either field re-evaluates whether
        // confirm is enabled.
        this.findViewById<AppCompatEditText>(R.id.edit_text_email).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSendAndConfirm()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        this.findViewById<AppCompatEditText>(R.id.edit_text_opt).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSendAndConfirm()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // The request is built only when viewModel.ticket holds a value. Before that, a click does
        // nothing. The email and code are read from the fields at click time, so they reflect the
        // latest edits.
        this.findViewById<TextView>(R.id.text_confirm).setOnClickListener {
            val payLaterBillReceiveReq = PayLaterBillReceiveReq()
            (viewModel.ticket.value)?.let { ticket ->
                payLaterBillReceiveReq.email =
                    findViewById<AppCompatEditText>(R.id.edit_text_email).text.toString()
                payLaterBillReceiveReq.otp =
                    findViewById<AppCompatEditText>(R.id.edit_text_opt).text.toString()
                payLaterBillReceiveReq.ticket = ticket
                viewModel.subscribePayLaterBillNotification(payLaterBillReceiveReq)
            }
        }
        // Every label below is resolved through StringResource by key, with a local string
        // resource as the fallback.
        this.findViewById<GBaseTitle>(R.id.g_base_title).setTitle(
            StringResource.getStringByKey(
                "pay_later_e_bill_service",
                R.string.pay_later_e_bill_service
            )
        )
        this.findViewById<TextView>(R.id.text_email_tip).text = StringResource.getStringByKey(
            "pay_later_bill_email_address",
            R.string.pay_later_bill_email_address
        )
        this.findViewById<TextView>(R.id.text_opt_tip).text = StringResource.getStringByKey(
            "pay_later_validation_code",
            R.string.pay_later_validation_code
        )
        this.findViewById<AppCompatEditText>(R.id.edit_text_opt).hint =
            StringResource.getStringByKey(
                "pay_later_enter_validation_code",
                R.string.pay_later_enter_validation_code
            )
        this.findViewById<TextView>(R.id.text_opt).text = StringResource.getStringByKey(
            "pay_later_send",
            R.string.pay_later_send
        )
        this.findViewById<TextView>(R.id.text_confirm).text = StringResource.getStringByKey(
            "pay_later_confirm",
            R.string.pay_later_confirm
        )
        this.findViewById<TextView>(R.id.text_bill_email_subscription).text =
            StringResource.getStringByKey(
                "pay_later_bill_email_subscription",
                R.string.pay_later_bill_email_subscription
            )
    }

    override fun initData() {
        // Observers are registered before the fetch starts so that its Loading state and its
        // result are not missed.
        observeData()
        viewModel.getPayLaterBillSubscription()
    }

    private fun observeData() {
        // Shows the shared loading dialog while the fetch is in progress and dismisses it on any
        // other state, error included.
        this.viewModel.payLaterBillSubscriptionResult.state.observe(this, Observer {
            when (it) {
                StateLiveData.State.Loading -> {
                    startLoading()
                }
                else -> {
                    finishLoading()
                }
            }

        })
        this.viewModel.payLaterBillSubscriptionResult.observe(this, Observer {
            // Nothing is restored when the result has no subscription. The email is written with
            // the cursor placed at its end. Setting the text also fires the email watcher, so the
            // confirm button state is updated.
            it.subscription?.run {
                email?.run {
                    findViewById<AppCompatEditText>(R.id.edit_text_email).setText(this)
                    findViewById<AppCompatEditText>(R.id.edit_text_email).setSelection(this.length)
                }
                // The flag wraps only the switch write. A null or unrecognised switch value leaves
                // the switch as it was.
                restoringSwitch = true
                subscriptionSwitch?.run {
                    when (this) {
                        PayLaterBillSubscriptionSwitch.On -> {
                            findViewById<SwitchCompat>(R.id.switch_compat).isChecked = true
                        }
                        PayLaterBillSubscriptionSwitch.Off -> {
                            findViewById<SwitchCompat>(R.id.switch_compat).isChecked = false
                        }
                        else -> {}
                    }

                }
                restoringSwitch = false
            }
        })
            // The subscribe observers and the switch listener are registered once, independent of
            // the subscription result.
            this.viewModel.subscribeHundunVoid.state.observe(this, Observer {
                // On any state other than Loading, a non-null error is shown in a dialog with its
                // toString text before the loading dialog is dismissed.
                when (it) {
                    StateLiveData.State.Loading -> {
                        startLoading()
                    }
                    else -> {
                        viewModel.subscribeHundunVoid.apply {
                            error?.run {
                                DialogUtils.showDialog(
                                    this@PayLaterEBillServiceActivity,
                                    this.toString(),
                                    StringResource.getStringByKey(
                                        "ok",
                                        getString(R.string.widget_ok)
                                    ), null
                                )
                            }
                        }
                        finishLoading()
                    }
                }
            })
            // A delivered value counts as a successful subscribe. The screen shows a toast and
            // closes.
            this.viewModel.subscribeHundunVoid.observe(this, Observer {
                ToastUtils.showShort(
                    StringResource.getStringByKey(
                        "pay_later_email_modification_success",
                        getString(R.string.pay_later_email_modification_success)
                    )
                )
                finish()
            })
            // Restoring isChecked from the fetched subscription does not send a switch request.
            // Only user toggles call switchPayLaterBillNotification.
            findViewById<SwitchCompat>(R.id.switch_compat).setOnCheckedChangeListener { _, isChecked ->
                if (restoringSwitch) return@setOnCheckedChangeListener
                // The checked state maps directly to the On or Off request, with one request per
                // user toggle.
                if (isChecked) {
                    viewModel.switchPayLaterBillNotification(PayLaterBillSubscriptionSwitch.On)
                } else {
                    viewModel.switchPayLaterBillNotification(PayLaterBillSubscriptionSwitch.Off)
                }
            }
        // Tracks the code request. Success opens the email validation dialog, Error shows a
        // verification toast, and every other non-loading state just dismisses the loading dialog.
        this.viewModel.ticket.state.observe(this, Observer {
            when (it) {
                StateLiveData.State.Loading -> {
                    startLoading()
                }
                StateLiveData.State.Success -> {
                    PayLaterDialogUtils.showEmailValidation(mContext)
                    finishLoading()
                }
                StateLiveData.State.Error -> {
                    ToastUtils.showShort(
                        StringResource.getStringByKey(
                            "pay_later_verification",
                            R.string.pay_later_verification
                        )
                    )
                    finishLoading()
                }
                else -> {
                    finishLoading()
                }
            }
        })
        // Toggle requests report errors the same way as subscribe, through a dialog followed by
        // dismissal. A successful toggle needs no further UI action.
        this.viewModel.switchHundunVoid.state.observe(this, Observer {
            when (it) {
                StateLiveData.State.Loading -> {
                    startLoading()
                }
                else -> {
                    viewModel.switchHundunVoid.apply {
                        error?.run {
                            DialogUtils.showDialog(
                                this@PayLaterEBillServiceActivity,
                                this.toString(),
                                StringResource.getStringByKey(
                                    "ok",
                                    getString(R.string.widget_ok)
                                ), null
                            )
                        }
                    }
                    finishLoading()
                }
            }
        })
    }

    private fun updateSendAndConfirm() {
        this.findViewById<TextView>(R.id.text_confirm).isEnabled =
            !TextUtils.isEmpty(this.findViewById<AppCompatEditText>(R.id.edit_text_email).text.toString()) &&
                    !TextUtils.isEmpty(this.findViewById<AppCompatEditText>(R.id.edit_text_opt).text.toString())
    }

    /**
     * Every request's Loading state calls this, and all of them share the single dialog instance
     * rather than stacking new ones.
     */
    internal fun startLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialog(mContext)
        }
        loadingDialog?.showDialog()
    }

    internal fun finishLoading() {
        // Safe-call dismissal covers the case where a non-loading state arrives before any dialog
        // has been created.
        loadingDialog?.dismissDialog()
    }
}
