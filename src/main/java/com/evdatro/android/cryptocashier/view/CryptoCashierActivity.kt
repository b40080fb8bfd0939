/*
 * Shows a crypto payment cashier panel for the order token passed in the intent and drives it from
 * two view-model streams. initData stores the token, starts initialization and observes
 * cashierInitial, which picks one of three layouts: an open-account guide, an insufficient-balance
 * view with a buy-more link, or an authentication mode handed to updateFastAuthState. That method
 * records the mode in currentStateInitial; confirmPayment later reads it to choose face, finger or
 * default payment. Typed passwords are submitted from the secure keyboard's onInputComplete
 * through authPassword. verifyPaymentResult then toasts errors, toggles the forget-password link
 * through the shared isWrong flag, or opens the result screen and finishes.
 */
package com.evdatro.android.cryptocashier.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType
import com.lorvatix.mobile.sipedit.grid.GridSipEditText
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.capctrl.CapCtrl
import com.evdatro.android.cryptocashier.view.vm.CryptoCashierInitialViewState
import com.evdatro.android.cryptocashier.view.vm.CryptoCashierVM
import com.evdatro.android.cryptocashier.view.vm.VerifyPaymentState
import com.evdatro.android.fido.CFCAManager
import com.evdatro.android.hundun.abs.PasswordEditText
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierFinalPaymentResult
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierInitialResult
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierPaymentStatus
import com.evdatro.android.hundun.dto.identify.FidoAuthenticator
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.payment.crypto.api.CryptoApi
import com.evdatro.android.payment.profile.api.ProfileApi
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.utils.CheckClickUtil
import com.evdatro.android.widget.utils.GlideUtils
import com.evdatro.android.widget.utils.MeasureUtil
import com.evdatro.lego.android.base.utils.ApiUtils
import com.evdatro.lego.android.base.utils.ScreenUtils
import java.math.BigDecimal

class CryptoCashierActivity : BaseActivity() {
    /**
     * Created on first access, which happens in initData; VMUtils scopes it to this activity, so
     * both observers and every later call share one instance.
     */
    private val viewModelCashier: CryptoCashierVM by lazy {
        VMUtils.getViewModel(CryptoCashierVM::class.java, this)
    }
    /**
     * The currency code read in updatePaymentVia is appended as is, with no encoding, to form the
     * route handed to CapCtrl.
     */
    val buyRouter: String ="route://native/crypto/toBuy?code="
    /**
     * The last mode applied by updateFastAuthState. Starting at Default means a pay click before
     * initialization is routed to defaultPayment.
     */
    private var currentStateInitial = CryptoCashierInitialViewState.Default

    override fun initData() {
        // Without a token, neither initialization nor any observer is set up, so the screen stays
        // as initView left it.
        if (!intent.hasExtra(KEY_TOKEN)) {
            Log.e(TAG, "initData: need token ")
            return
        }
        // The token is written before initialCryptoCashier so the view model can read it when the
        // request starts.
        viewModelCashier.cashierOrderToken.value = intent.getStringExtra(KEY_TOKEN)
        viewModelCashier.initialCryptoCashier()
        viewModelCashier.cashierInitial.observe(this, Observer {
            Log.e(TAG, "cashierInitial: viewState: ${it.viewState.name}")

            // Loading returns early so the panel is not rebuilt while data is pending. Every other
            // state falls through and is treated as loaded order data, including all
            // authentication modes.
            when (it.viewState) {
                CryptoCashierInitialViewState.Loading -> {
                    showLoading()
                    return@Observer
                }
                CryptoCashierInitialViewState.Error -> {
                    // An Error with an empty message dismisses loading and closes the cashier
                    // without a toast.
                    dismissLoading()
                    if (!TextUtils.isEmpty(it.errorMessage)) {
                        Toast.makeText(this, it.errorMessage, Toast.LENGTH_SHORT).show()
                    }
                    closeCashier()
                    return@Observer
                }
                else -> {}
            }
            dismissLoading()
            findViewById<ConstraintLayout>(R.id.layout_root_crypto_cashier).visibility= View.VISIBLE
            // Three layouts: account not opened shows only the open group; opened but balance
            // short shows the activated group with buy-more and a disabled pay button; otherwise
            // the view state itself selects the authentication layout.
            if (!it.orderInfoPart.accountOpened) {
                findViewById<Group>(R.id.group_dialog_crypto_cashier_open).visibility= View.VISIBLE
                findViewById<Group>(R.id.group_dialog_crypto_cashier_activated).visibility= View.GONE
                findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).visibility= View.GONE
                findViewById<TextView>(R.id.btn_dailog_crypto_cashier_pay_confirm).visibility=View.GONE
                // The Boolean overload; false hides the forget-password link.
                visibleForgetPasswordBtn(false)

            } else if(!balanceIsEnough(it.orderInfoPart)){
                findViewById<Group>(R.id.group_dialog_crypto_cashier_open).visibility= View.GONE
                findViewById<Group>(R.id.group_dialog_crypto_cashier_activated).visibility= View.VISIBLE
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).visibility= View.GONE
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_buy_more).visibility= View.VISIBLE
                findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).visibility= View.GONE
                // updatePaymentVia with false disables the button again and also wires the
                // buy-more click.
                findViewById<TextView>(R.id.btn_dailog_crypto_cashier_pay_confirm).isEnabled = false
                updatePaymentVia(it.orderInfoPart,false)
                visibleForgetPasswordBtn(false)
            }else {
                findViewById<Group>(R.id.group_dialog_crypto_cashier_open).visibility= View.GONE
                findViewById<Group>(R.id.group_dialog_crypto_cashier_activated).visibility= View.VISIBLE
                // The view state doubles as the authentication mode, so it also sets
                // currentStateInitial for confirmPayment.
                updateFastAuthState(it.viewState)
                updatePaymentVia(it.orderInfoPart,true)
            }



            findViewById<TextView>(R.id.tv_dialog_crypto_cashier_merchant_name).text = it.orderInfoPart.tradeOrder.payee.name
            // toPlainString keeps the amount out of scientific notation; an amount of 1E+3 shows
            // as 1000.
            findViewById<TextView>(R.id.tv_dialog_crypto_cashier_order_info).text = "${it.orderInfoPart.tradeOrder.orderAmount.currency} ${it.orderInfoPart.tradeOrder.orderAmount.amount.toPlainString()}"

            // The icon loads asynchronously. Bounds are set to 24dp square because
            // setCompoundDrawablesRelative draws the drawable with the bounds it already has.
            GlideUtils.getInstance().loadDrawable(this, it.orderInfoPart.currencyIcon, 0, object : GlideUtils.LoadDrawableCallback {
                override fun onLoadReady(drawable: Drawable) {
                    drawable.setBounds(0, 0, MeasureUtil.dip2px(24f), MeasureUtil.dip2px(24f))
                    findViewById<TextView>(R.id.tv_dialog_crypto_cashier_order_info).setCompoundDrawablesRelative(drawable, null, null, null)
                }
            })

        })

        viewModelCashier.verifyPaymentResult.observe(this, Observer {
            Log.e(TAG, "initData: verifyPassword:${it.viewState.name}")

            // Error and CommonIdentifyFail do the same work apart from toast length: clear the
            // input, hide the forget link and reset isWrong.
            when (it.viewState) {
                VerifyPaymentState.Loading -> showLoading()
                VerifyPaymentState.Error -> {
                    dismissLoading()
                    Toast.makeText(this, it.errorMsg, Toast.LENGTH_LONG).show()
                    findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).clear()
                    isWrong = false
                    visibleForgetPasswordBtn(View.GONE)
                }
                VerifyPaymentState.CommonIdentifyFail -> {
                    dismissLoading()
                    Toast.makeText(this, it.errorMsg, Toast.LENGTH_SHORT).show()
                    findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).clear()
                    visibleForgetPasswordBtn(View.GONE)
                    isWrong = false

                }
                // A wrong password sets isWrong, so password modes shown later keep the forget
                // link visible. The keyboard offset is recomputed and the click listener is
                // reattached each time, replacing the previous one.
                VerifyPaymentState.PasswordVerifyFail -> {
                    dismissLoading()
                    Toast.makeText(this, it.errorMsg, Toast.LENGTH_SHORT).show()
                    findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).clear()
                    visibleForgetPasswordBtn(View.VISIBLE)
                    isWrong = true
                    updateCFCASecureKeyboardAnim()
                    findViewById<TextView>(R.id.tv_crypto_cashier_pwd_forget).setOnClickListener {
                        handleForgetPWD()
                    }



                }
                // The result screen is started before finish so the cashier closes only after
                // navigation is queued.
                VerifyPaymentState.Success -> {
                    dismissLoading()
                    isWrong = false
                    visibleForgetPasswordBtn(View.GONE)
                    gotoResultActivity(it.orderInfo)
                    closeCashier()
                }
                else -> {
                    Log.e(TAG, "initData: unknow branch")
                }
            }
        })
    }


    override fun setTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun setCustomFinishTransition() {
        super.setCustomFinishTransition()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 104 with RESULT_OK hides the forget link and clears isWrong, so the next
        // password mode starts without it.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "set pwd success")
            visibleForgetPasswordBtn(View.GONE)
            isWrong = false
        }
    }

    internal fun handleForgetPWD() {
        // Repeated quick taps are dropped. If ApiUtils returns no ProfileApi, the safe call does
        // nothing.
        if (CheckClickUtil.isFastClick()) return
        ApiUtils.getApi(ProfileApi::class.java)?.forgetPwd(this)
    }

    /**
     * Two overloads: this one passes a View visibility constant straight through, and the Boolean
     * one maps true to VISIBLE and false to GONE.
     */
    private fun visibleForgetPasswordBtn(visible: Int) = findViewById<TextView>(R.id.tv_crypto_cashier_pwd_forget).setVisibility(visible)
    private fun visibleForgetPasswordBtn(isWrong:Boolean) {
        if(isWrong){
            findViewById<TextView>(R.id.tv_crypto_cashier_pwd_forget).setVisibility(View.VISIBLE)
        }else{
            findViewById<TextView>(R.id.tv_crypto_cashier_pwd_forget).setVisibility(View.GONE)
        }
    }


    internal fun closeCashier() {
        finish()
    }

    /**
     * Used both to read the incoming token and to forward a token to the result screen.
     */
    private val KEY_TOKEN = "token"


    /**
     * Only the first pay source option is checked. An absent list, an empty list or a missing
     * balance key all count as not enough. Example: balance 0.5 against amount 1.2 gives compareTo
     * of -1, so false.
     */
    internal fun balanceIsEnough(orderInfoPart: CryptoCashierInitialResult?):Boolean {
        if(orderInfoPart==null|| orderInfoPart.paySourceOptions==null|| orderInfoPart.paySourceOptions.size ==0){
            return false
        }
        var balance: BigDecimal? =null
        val payVia = orderInfoPart.paySourceOptions.get(0)
        if (payVia.paramMap.containsKey("balance")){
            balance= BigDecimal(payVia.paramMap.get("balance"))
        }else{
            return false
        }
        // A balance equal to or greater than the order amount counts as enough. compareTo ignores
        // scale: balance "10.00" against amount 10 gives 0, and so true.
        return  balance!!.compareTo(orderInfoPart.tradeOrder.orderAmount.amount) >= 0

    }

    /**
     * Reads currencyCode and balance from the first pay source option and shows the balance line.
     * isEnough true hides buy-more and enables pay; false shows buy-more, disables pay and binds
     * the click to the buy page for that currency. An absent or empty option list leaves the views
     * untouched.
     */
    internal fun updatePaymentVia(orderInfoPart: CryptoCashierInitialResult?,isEnough:Boolean) {
        if(orderInfoPart==null|| orderInfoPart.paySourceOptions==null|| orderInfoPart.paySourceOptions.size ==0){
            return
        }
        var currencyCode:String=  ""
        var balance:BigDecimal?= null
        orderInfoPart.paySourceOptions.apply {
            val payVia = get(0)
            payVia.paramMap.containsKey("currencyCode")
            currencyCode= payVia.paramMap.get("currencyCode") as String
            payVia.paramMap.containsKey("balance")
            balance= BigDecimal(payVia.paramMap.get("balance"))
            findViewById<TextView>(R.id.tv_dialog_crypto_cashier_via_value).visibility = View.VISIBLE
            // The label comes from StringResource with the bundled string as fallback, followed by
            // the balance in plain notation.
            findViewById<TextView>(R.id.tv_dialog_crypto_cashier_via_value).text = "${StringResource.getStringByKey("crypto_cashier_crypto_balance", R.string.crypto_cashier_crypto_balance)} ${balance!!.toPlainString()}"
            if(isEnough){
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_buy_more).visibility = View.GONE
                findViewById<TextView>(R.id.btn_dailog_crypto_cashier_pay_confirm).isEnabled =true
            }else{
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_buy_more).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_dailog_crypto_cashier_pay_confirm).isEnabled=false
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_buy_more).setOnClickListener {
                    jumpToBuyCryptoPage(currencyCode)
                }
            }
        }
    }

    /**
     * The buy route is processed first, then the cashier finishes 300 ms later on the main looper
     * so the new page can open before this one closes.
     */
    private fun jumpToBuyCryptoPage(currencyCode: String) {
        CapCtrl.processDataWithTrust(buyRouter+currencyCode)
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            closeCashier()
        },300)
    }


    internal fun gotoResultActivity(orderInfo: CryptoCashierFinalPaymentResult?) {
        // The whole final payment result goes to the result screen under the key order.
        val intent = Intent(this, CryptoCashierResultActivity::class.java)
        intent.putExtra("order", orderInfo)
        var  status=CryptoCashierPaymentStatus.CREATED.status;
        // The cashier token is forwarded only when the payment order status equals CREATED's
        // status. A null orderInfo or paymentOrder makes the safe-call chain yield null for the
        // comparison.
        if(TextUtils.equals(status,orderInfo?.paymentOrder?.paymentOrderStatus)){
            var cashierInitResp =viewModelCashier.cashierInitResp
            intent.putExtra(KEY_TOKEN,cashierInitResp?.token)
        }
        startActivity(intent)
    }


    /**
     * Records the mode, then lays out the panel. Biometric modes show the pay button, hide the
     * input and the keyboard; password modes show and focus the input, open the keyboard,
     * recompute its offset and show the forget link per isWrong. The title-right link switches
     * between a biometric mode and its password partner by calling this method again.
     */
    internal fun updateFastAuthState(initialViewState: CryptoCashierInitialViewState) {
        Log.e(TAG, "updateFastAuthState: ${initialViewState.name}")
        currentStateInitial = initialViewState
        when (initialViewState) {

            // Face with a password fallback: title right is labelled password and switches to
            // CurrentPasswordSupportFace.
            CryptoCashierInitialViewState.CurrentFaceSupportPassword -> {

                findViewById<TextView>(R.id.btn_dailog_crypto_cashier_pay_confirm).visibility = View.VISIBLE
                findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).visibility = View.GONE
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).visibility = View.VISIBLE
                visibleForgetPasswordBtn(false)
                hideSecureKeyBoard()

                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).text = StringResource.getStringByKey("text_cashdesk_title_password", R.string.text_cashdesk_title_password)

                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).setOnClickListener { updateFastAuthState(CryptoCashierInitialViewState.CurrentPasswordSupportFace) }
            }

            // Fingerprint only, so there is no switch link.
            CryptoCashierInitialViewState.CurrentOnlyFinger -> {
                findViewById<TextView>(R.id.btn_dailog_crypto_cashier_pay_confirm).visibility = View.VISIBLE
                findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).setVisibility(View.GONE)
                visibleForgetPasswordBtn(false)
                hideSecureKeyBoard()
            }

            // Fingerprint with a password fallback; title right switches to
            // CurrentPasswordSupportFinger.
            CryptoCashierInitialViewState.CurrentFingerSupportPassword -> {
                findViewById<TextView>(R.id.btn_dailog_crypto_cashier_pay_confirm).visibility = View.VISIBLE
                findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).visibility = View.GONE
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).text = StringResource.getStringByKey("text_cashdesk_title_password", R.string.text_cashdesk_title_password)
                visibleForgetPasswordBtn(false)
                hideSecureKeyBoard()
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).setOnClickListener { updateFastAuthState(CryptoCashierInitialViewState.CurrentPasswordSupportFinger) }
            }

            // Password entry with a face option; title right switches back to
            // CurrentFaceSupportPassword.
            CryptoCashierInitialViewState.CurrentPasswordSupportFace -> {
                findViewById<TextView>(R.id.btn_dailog_crypto_cashier_pay_confirm).visibility = View.GONE
                findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).visibility = View.VISIBLE
                updateCFCASecureKeyboardAnim()
                findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).requestFocus()
                visibleForgetPasswordBtn(isWrong)
                showSecureKeyBord()
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).text = StringResource.getStringByKey("text_cashdesk_title_face_id", R.string.text_cashdesk_title_face_id)
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).setOnClickListener { updateFastAuthState(CryptoCashierInitialViewState.CurrentFaceSupportPassword) }
            }

            CryptoCashierInitialViewState.CurrentOnlyFace -> {
                findViewById<TextView>(R.id.btn_dailog_crypto_cashier_pay_confirm).visibility = View.VISIBLE
                findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).visibility = View.GONE
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).visibility = View.GONE
                visibleForgetPasswordBtn(false)

                hideSecureKeyBoard()
            }

            // Password entry with a fingerprint option; title right switches back to
            // CurrentFingerSupportPassword.
            CryptoCashierInitialViewState.CurrentPasswordSupportFinger -> {
                findViewById<TextView>(R.id.btn_dailog_crypto_cashier_pay_confirm).visibility = View.GONE
                findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).visibility = View.VISIBLE
                updateCFCASecureKeyboardAnim()
                findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).requestFocus()
                visibleForgetPasswordBtn(isWrong)
                showSecureKeyBord()
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).text = StringResource.getStringByKey("text_cashdesk_title_finger_id", R.string.text_cashdesk_title_finger_id)
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).setOnClickListener { updateFastAuthState(CryptoCashierInitialViewState.CurrentFingerSupportPassword) }
            }

            // Password only, so the title-right switch is hidden.
            CryptoCashierInitialViewState.CurrentPasswordNoBio -> {
                findViewById<TextView>(R.id.btn_dailog_crypto_cashier_pay_confirm).visibility = View.GONE
                findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).visibility = View.GONE
                updateCFCASecureKeyboardAnim()
                findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).requestFocus()
                visibleForgetPasswordBtn(isWrong)
                showSecureKeyBord()
            }

            // Shows the input and hides pay and title right, but neither focuses the input nor
            // opens the keyboard.
            CryptoCashierInitialViewState.Default -> {
                findViewById<TextView>(R.id.btn_dailog_crypto_cashier_pay_confirm).visibility = View.GONE
                findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_right).visibility = View.GONE
                visibleForgetPasswordBtn(false)
            }

            // Shows the open-account guide in place of the payment group, as the not-opened branch
            // in initData does.
            CryptoCashierInitialViewState.CurrentActivateGuide -> {
                findViewById<Group>(R.id.group_dialog_crypto_cashier_open).visibility= View.VISIBLE
                findViewById<Group>(R.id.group_dialog_crypto_cashier_activated).visibility= View.GONE
                visibleForgetPasswordBtn(false)
            }

            else -> {}
        }
    }

    internal fun dismissLoading() {
        LoadingDialog.finishLoading()
    }

    /**
     * super is not called, so the back key is ignored; the cashier closes only through the
     * title-left button or the navigation flows.
     */
    override fun onBackPressed() {

    }

    internal fun showLoading() {
        LoadingDialog.showLoading(this)
    }

    override fun setResLayoutId(): Int {
        return R.layout.layout_activity_cashier_crypto
    }

    /**
     * Labels come from StringResource keys with bundled fallbacks. The keyboard is set up before
     * any mode can request focus on the input.
     */
    override fun initView(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.btn_dailog_crypto_cashier_pay_confirm).text = StringResource.getStringByKey("crypto_cashier_process_pay", R.string.crypto_cashier_process_pay)
        findViewById<TextView>(R.id.tv_dialog_crypto_cashier_title_middile).text = StringResource.getStringByKey("cashdesk_confirm_payment", R.string.cashdesk_confirm_payment)
        findViewById<TextView>(R.id.tv_dialog_crypto_cashier_buy_more).text = StringResource.getStringByKey("crypto_cashier_buy_more", R.string.crypto_cashier_buy_more)
        findViewById<TextView>(R.id.tv_dialog_crypto_cashier_via_key).text = StringResource.getStringByKey("crypto_cashier_payment_via", R.string.crypto_cashier_payment_via)
        findViewById<TextView>(R.id.tv_dialog_crypto_cashier_open_currency_tip).text = StringResource.getStringByKey("crypto_cashier_open_currency_tip", R.string.crypto_cashier_open_currency_tip)
        findViewById<TextView>(R.id.tv_dialog_crypto_cashier_open_inactive_tip).text = StringResource.getStringByKey("crypto_cashier_open_inactive_tip", R.string.crypto_cashier_open_inactive_tip)
        findViewById<TextView>(R.id.btn_dailog_crypto_cashier_open_confirm).text = StringResource.getStringByKey("crypto_cashier_open_confirm", R.string.crypto_cashier_open_confirm)
        initCFCAKeyBoard()
        findViewById<TextView>(R.id.btn_dailog_crypto_cashier_pay_confirm).setOnClickListener {
            confirmPayment()
        }
        findViewById<TextView>(R.id.btn_dailog_crypto_cashier_open_confirm).setOnClickListener { gotoCryptoHome() }
        findViewById<RelativeLayout>(R.id.layout_dialog_crypto_cashier_title_left).setOnClickListener { closeCashier() }
    }

    /**
     * Same pattern as jumpToBuyCryptoPage: open crypto home, then finish 300 ms later.
     */
    private fun gotoCryptoHome() {
        ApiUtils.getApi(CryptoApi::class.java)?.cryptoHome(this)
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            closeCashier()
        },300)
    }


    /**
     * Only biometric modes and Default act on the pay button. Password modes submit from the
     * keyboard's onInputComplete, so they have no branch here, and CurrentActivateGuide does
     * nothing.
     */
    private fun confirmPayment() {
        if (currentStateInitial == CryptoCashierInitialViewState.CurrentFaceSupportPassword || currentStateInitial == CryptoCashierInitialViewState.CurrentOnlyFace) {
            bioAuth(FidoAuthenticator.FIDO_FACE)
        } else if (currentStateInitial == CryptoCashierInitialViewState.CurrentFingerSupportPassword || currentStateInitial == CryptoCashierInitialViewState.CurrentOnlyFinger) {
            bioAuth(FidoAuthenticator.FIDO_FINGER)
        } else if (currentStateInitial == CryptoCashierInitialViewState.Default) {
            defaultPayment()
        }
    }

    private fun bioAuth(authenticator: FidoAuthenticator) {
        viewModelCashier.verifyFido(authenticator)
    }
    private fun defaultPayment() {
        viewModelCashier.handleDefaultPayment()
    }



    /**
     * After the keyboard library is set up, focus drives it: gaining focus opens the secure
     * keyboard and losing focus closes it.
     */
    private fun initCFCAKeyBoard() {
        CFCAManager.initCFCAKeyboard(findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input))
        findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                showSecureKeyBord()
            } else {
                hideSecureKeyBoard()
            }
        }
    }
    /**
     * Set by the verify observer and onActivityResult; read by the password modes to decide
     * whether the forget link shows.
     */
    internal var isWrong = false

    /**
     * Holds the last panel animator so afterKeyboardHidden can reverse the latest shift.
     */
    internal var animator: ObjectAnimator? = null

    /**
     * Waits for the next global layout so heights are measured, then works out whether the
     * keyboard would cover the panel. Example: screen 2000 px gives 1000; a root 800 px tall
     * leaves 600; a keyboard of 700 plus 48dp (144 px at density 3) gives 844, so needMove is true
     * and the panel shifts by -244.
     */
    internal fun updateCFCASecureKeyboardAnim() {
        findViewById<View>(R.id.view_crypto_cashier).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // space left below the vertically centred cashier panel
                val screenHeight = ScreenUtils.getScreenHeight() / 2
                val realHeight = screenHeight - (findViewById<ConstraintLayout>(R.id.layout_root_crypto_cashier).getBottom() - findViewById<ConstraintLayout>(R.id.layout_root_crypto_cashier).getTop()) / 2
                val target = findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).getKeyboardHeight() + MeasureUtil.dip2px(48f)
                // move the panel up when the secure keyboard would cover it
                val needMove = realHeight <= target
                val value = Math.abs(target - realHeight).toFloat()
                if (needMove) {
                    animator = ObjectAnimator.ofFloat(findViewById<View>(R.id.view_crypto_cashier), "translationY", -value)
                    animator?.duration = 250
                    animator?.reverse()
                    animator?.start()
                }
                // Replaces any earlier delegator on each call, so the latest needMove and value
                // are the ones used when the keyboard shows again.
                findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).setGridSipEditTextDelegator(object : GridSipEditTextDelegator {
                    override fun beforeKeyboardShow(gridSipEditText: GridSipEditText, i: Int) {
                        if (needMove) {
                            animator = ObjectAnimator.ofFloat(findViewById<View>(R.id.view_crypto_cashier), "translationY", -value)
                            animator?.duration = 250
                            animator?.reverse()
                            animator?.start()
                        }
                    }

                    override fun afterClickDown(gridSipEditText: GridSipEditText) {}
                    // Runs the last animator backwards, returning the panel to its earlier offset.
                    override fun afterKeyboardHidden(gridSipEditText: GridSipEditText, i: Int) {

                        animator?.reverse()
                    }

                    // A complete password entry starts verification right away; there is no
                    // separate pay tap in password modes.
                    override fun onInputComplete(gridSipEditText: GridSipEditText) {
                        authPassword()
                    }

                    override fun onTextSizeChange(gridSipEditStateType: GridSipEditStateType) {}
                })
                // Removed after the first callback so each call runs the measurement once.
                findViewById<View>(R.id.view_crypto_cashier).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * The input is wrapped in PasswordEditText for the view model; the outcome arrives through the
     * verifyPaymentResult observer.
     */
    internal fun authPassword() {
        viewModelCashier.verifyPassword(PasswordEditText(findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input)))

    }

    /**
     * Opens the keyboard only when it is not already showing; hideSecureKeyBoard mirrors this
     * check.
     */
    private fun showSecureKeyBord() {
        if (findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).isKeyboardShowing() == false) {
            findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).showSecurityKeyboard()
        }
    }

    private fun hideSecureKeyBoard() {
        if (findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).isKeyboardShowing()) {
            findViewById<GridSipEditText>(R.id.et_dialog_crypto_cashier_input).hideSecurityKeyboard()
        }
    }
}
