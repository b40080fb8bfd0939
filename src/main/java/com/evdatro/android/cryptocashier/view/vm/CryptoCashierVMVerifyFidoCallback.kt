/*
 * Bridges FIDO face or fingerprint verification events from the identify API into the view model's
 * verifyPaymentResult LiveData. The bridge calls in: showLoading posts a Loading state, showPwd
 * toasts a localized reason for three FIDO failure kinds, and onResult either dispatches the
 * payment on a background coroutine or posts CommonIdentifyFail. The authenticator passed in only
 * changes the wording of those messages.
 */
package com.evdatro.android.cryptocashier.view.vm

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.viewModelScope

import com.evdatro.android.hundun.api.IdentifyApi
import com.evdatro.android.hundun.dto.fido.FidoAuthFailure
import com.evdatro.android.hundun.dto.identify.FidoAuthenticator
import com.evdatro.android.hundun.dto.identify.IdentifyResult
import com.evdatro.android.hundun.dto.identify.IdentifyResultType
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.lego.android.base.utils.ToastUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the view model whose LiveData and dispatchPayment it drives, plus the authenticator kind
 * used for message text.
 */
internal class CryptoCashierVMVerifyFidoCallback(
    private val vm: CryptoCashierVM,
    private val authenticator: FidoAuthenticator
) : IdentifyApi.IdentifyApiBridge.AuthFidoCallback {

    override fun showLoading() {
        // postValue rather than setting value, so this works whatever thread the bridge calls
        // from.
        vm.verifyPaymentResult.postValue(
            VerifyPaymentViewData(
                errorMsg = null,
                viewState = VerifyPaymentState.Loading,
                orderInfo = null
            )
        )
    }

    override fun finishLoading() {
        // Closes the shared loading dialog directly; verifyPaymentResult keeps whatever state it
        // last held.
        LoadingDialog.finishLoading()
    }

    override fun showPwd(fidoAuthFailure: FidoAuthFailure) {
        var msg = ""
        // Only FIDO_FACE gets the face label; every other authenticator uses the fingerprint
        // wording.
        val authName = if (authenticator == FidoAuthenticator.FIDO_FACE) {
            StringResource.getStringByKey("pwd_auth_face", "Face")
        } else {
            StringResource.getStringByKey("pwd_auth_fingerprint", "Fingerprint")
        }

        // Each branch reads a resource key with an English fallback; this template takes authName
        // once.
        if (fidoAuthFailure == FidoAuthFailure.VerifyThreeTimeError) {
            msg = String.format(
                StringResource.getStringByKey(
                    "pwd_fido_three_times_wrong",
                    "%s Not Recognized for three times.Please make sure you use the right one."
                ), authName
            )
        } else if (fidoAuthFailure == FidoAuthFailure.FingerChanged) {
            // The template has three %s slots, all filled with authName; replace turns a literal
            // backslash-n in resource text into a real line break.
            msg = String
                .format(
                    StringResource.getStringByKey(
                        "pwd_fido_not_recognized",
                        "%s Not Recognized The updated %s ID can't be used. %s Pay will be turned off please verify with password"
                    ), authName, authName, authName
                ).replace("\\n", "\n")
        } else if (fidoAuthFailure == FidoAuthFailure.VerifyTooMuchError) {
            // This message has no placeholder, so the authenticator name is not used.
            msg = StringResource
                .getStringByKey(
                    "pwd_fido_too_much_wrong",
                    "Touch ID is locked. \\nPlease use password to unlock it."
                )
                .replace("\\n", "\n")
        }
        // Any other failure kind leaves msg empty, so no toast appears.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showLong(msg)
        }
    }

    override fun onResult(identifyResult: IdentifyResult) {
        Log.e(vm.TAG, "verifyFido onResult: " + identifyResult.result.name)
        if (identifyResult.result == IdentifyResultType.pass) {
            // The coroutine is tied to the view model, so it is cancelled when the view model is
            // cleared; being on IO, results must use postValue.
            vm.viewModelScope.launch(Dispatchers.IO) {
                // dispatch the final payment status
                try {
                    vm.dispatchPayment()
                } catch (exception: Exception) {
                    // A thrown exception becomes an Error state with its message, which may be
                    // null.
                    vm.verifyPaymentResult.postValue(
                        VerifyPaymentViewData(
                            errorMsg = exception.message,
                            viewState = VerifyPaymentState.Error,
                            orderInfo = null
                        )
                    )
                }
            }
        } else {
            // Every non-pass result type is reported as CommonIdentifyFail, carrying the result's
            // message.
            vm.verifyPaymentResult.postValue(
                VerifyPaymentViewData(
                    errorMsg = identifyResult.message,
                    viewState = VerifyPaymentState.CommonIdentifyFail,
                    orderInfo = null
                )
            )
        }
    }

}
