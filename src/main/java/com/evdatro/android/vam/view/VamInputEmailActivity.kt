/*
 * Collects a first name and a family name, and on submit sends them as one joined name to the vam
 * API's activateVam call, then routes on the state that comes back. initView runs the input side.
 * It wires clear buttons, text watchers that show or hide each clear button, and a rule that keeps
 * submit enabled only while both fields hold non-blank text. It also fills labels and hints from
 * StringResource keys. initData attaches the submit handler, which runs the network call on
 * Dispatchers.IO behind a non-cancelable loading dialog and handles the result back in the
 * launching coroutine.
 */
package com.evdatro.android.vam.view

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.content.Intent

import com.evdatro.android.base.BaseActivity
import com.evdatro.android.hundun.HundunOption
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.ktx.executeResponse
import com.evdatro.android.ktx.gone
import com.evdatro.android.ktx.launch
import com.evdatro.android.ktx.setOval
import com.evdatro.android.ktx.visible
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint as VamBuryingPoint
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.lego.android.base.utils.KeyboardUtils
import com.evdatro.lego.android.base.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_vam_input_email.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class VamInputEmailActivity : BaseActivity() {

    override fun getFullScreenTheme(): Boolean {
        return true
    }

    override fun setResLayoutId(): Int {
        return R.layout.activity_vam_input_email
    }

    override fun initData() {
        confirm_button.setOnClickListener {
            VamBuryingPoint.commonClickEvent("virtual_IBAN_submit", "submit")
            // The keyboard is hidden and the dialog shown before switching threads, so both UI
            // calls run on the coroutine's own context rather than on IO.
            launch {
                KeyboardUtils.hideSoftInput(this@VamInputEmailActivity)
                LoadingDialog.showLoading(this@VamInputEmailActivity, null, false)

                withContext(Dispatchers.IO) {
                    // The two trimmed parts are joined with one space, so two empty fields give "
                    // ". That is why the emptiness check trims again before choosing
                    // HundunOption.none().
                    val name = "${input_name.text.toString().trim()} ${input_family_name.text.toString().trim()}"
                    HundunSDK.vamApi
                        .activateVam(
                            if (TextUtils.isEmpty(name.trim())) HundunOption.none() else HundunOption.lift(name)
                        )
                }.apply {
                    // The dialog is closed before executeResponse branches, so it is dismissed on
                    // the success path and on the error path alike.
                    LoadingDialog.finishLoading()
                    executeResponse(
                        { vamState ->
                            when (vamState.state) {
                                "opening" -> {
                                    startActivity(Intent(this@VamInputEmailActivity, VamProcessActivity::class.java))
                                    // RESULT_OK is set only for the "opening" and "open" states.
                                    // Any other state finishes without setting a result, and an
                                    // error keeps this screen open with a toast.
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                                "open" -> {
                                    startActivity(Intent(this@VamInputEmailActivity, VamInfoActivity::class.java))
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                                else -> finish()
                            }
                        },
                        { errorMsg ->
                            ToastUtils.showLong(errorMsg.show())
                        }
                    )
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        name_clear_text.setOval()
        name_clear_text.setOnClickListener {
            // Clearing the text fires onTextChanged, which hides this clear button and re-runs
            // enableBtn, so submit becomes disabled.
            input_name.setText("")
        }
        family_clear_text.setOval()
        family_clear_text.setOnClickListener {
            input_family_name.setText("")
        }

        input_name_root.visible()

        input_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // A null sequence skips both the button update and the clear-button toggle.
                p0?.let {
                    // enableBtn reads both fields, so a change in either field re-evaluates the
                    // submit state for the pair.
                    enableBtn()
                    if (it.isNotEmpty()) {
                        name_clear_text.visible()
                    } else {
                        name_clear_text.gone()
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {}

        })

        input_family_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                p0?.let {
                    enableBtn()
                    if (it.isNotEmpty()) {
                        family_clear_text.visible()
                    } else {
                        family_clear_text.gone()
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {}

        })
        input_name.requestFocus()
        // Focus is requested first so the soft keyboard opens on the first-name field.
        KeyboardUtils.showSoftInput()

        payby_title.setText(StringResource.getStringByKey("vam_title","Activate Virtual Bank Account"))
        StringResource.setText(input_name_title, "payby_first_name")
        StringResource.setHint(input_name, "payby_first_name_input_hint")
        StringResource.setText(family_name_title, "payby_family_name")
        StringResource.setHint(input_family_name, "payby_family_name_input_hint")
        StringResource.setText(confirm_button, "pcr_submit")
    }

    private fun enableBtn() {
        // isNotBlank means whitespace-only input still leaves submit disabled, even though the
        // clear button shows for any non-empty text.
        confirm_button.isEnabled = input_name.text.isNotBlank() && input_family_name.text.isNotBlank()
    }

    fun isValidEmail(target: CharSequence?): Boolean {
        return if (TextUtils.isEmpty(target)) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }
}
