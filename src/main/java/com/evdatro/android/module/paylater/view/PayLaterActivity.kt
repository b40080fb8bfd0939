/*
 * Hosts the pay-later entry screen: it asks PayLaterVM for the opening state and swaps the content
 * area to the apply fragment when the state is NotOpened, or to the home fragment for any other
 * value. A separate loading-state stream drives a single reusable loading dialog. The title bar
 * color is changed together with each fragment switch, so the two always match.
 */
package com.evdatro.android.module.paylater.view

import android.os.Bundle
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.hundun.dto.paylater.PayLaterOpeningState
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.module.paylater.view.fragments.PayLaterApplyFragment
import com.evdatro.android.module.paylater.view.fragments.PayLaterHomeFragment
import com.evdatro.android.module.paylater.view.vm.PayLaterVM
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.utils.FragmentUtils
import com.evdatro.android.widget.utils.ThemeUtils
import kotlinx.android.synthetic.main.activity_pay_later.*

class PayLaterActivity : BaseActivity() {

    private val viewModel by lazy {
        VMUtils.getViewModel(PayLaterVM::class.java, this@PayLaterActivity)
    }

    private var loadingDialog: LoadingDialog? = null

    override fun setResLayoutId(): Int = R.layout.activity_pay_later

    override fun getFullScreenTheme(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        g_base_title.setTitle(
            StringResource.getStringByKey("pay_later", R.string.pay_later))
        // Warms Glide's cache with the guide image for the current day or night theme; nothing is
        // displayed here.
        if (ThemeUtils.isNightMode(this@PayLaterActivity)) {
            Glide.with(this).load("https://assets.example/cms/paylater_guide_apply_night.png").preload()
        } else {
            Glide.with(this).load("https://assets.example/cms/119e061d_paylater_guide_apply.png").preload()
        }
    }

    override fun initData() {
        // Observers are attached before the opening-state request is issued.
        observeData()
        viewModel.getOpeningState()
    }

    private fun observeData() {
        // Only Loading shows the dialog; every other state value dismisses it.
        viewModel.payLaterOpeningState.state.observe(this, Observer {
            when (it) {
                StateLiveData.State.Loading -> startLoading()
                else -> finishLoading()
            }
        })
        // NotOpened maps to the apply fragment; every other state, including null, maps to home.
        viewModel.payLaterOpeningState.observe(this, Observer {
            when (it) {
                PayLaterOpeningState.NotOpened -> {
                    switchFragment(PayLaterApplyFragment::class.java.name)
                }
                else -> switchFragment(PayLaterHomeFragment::class.java.name)
            }
        })
    }

    private fun startLoading() {
        // The dialog is created once on first use and reused for later loads.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext)
        }
        loadingDialog?.showDialog()
    }

    private fun finishLoading() {
        loadingDialog?.dismissDialog()
    }

    fun switchFragment(targetFragment: String) {
        // Matched by class name: the apply fragment gets the default fill color, and any other
        // name gets the special fill.
        if (PayLaterApplyFragment::class.java.name == targetFragment) {
            g_base_title.setBackgroundColor(
                ThemeUtils.getColor(
                    mContext,
                    R.attr.pb_fill_default
                )
            )
        } else {
            g_base_title.setBackgroundColor(
                ThemeUtils.getColor(
                    mContext,
                    R.attr.pb_fill_special
                )
            )
        }
        FragmentUtils.switchFragment(
            this,
            R.id.content_layout,
            null,
            targetFragment
        )
    }
}
