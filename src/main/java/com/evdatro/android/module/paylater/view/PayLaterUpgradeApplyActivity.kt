/*
 * Lists the credit-upgrade tasks, turns on the "see your new credit" button once every task is
 * Finished, then submits the upgrade application and shows the result in a dialog. Each onResume
 * re-queries the task list. The list's loading state drives a loading dialog, and each new list
 * reveals the layout, rebuilds the adapter and restyles the button. A button click sets isPolling
 * and submits. While isPolling is true, onResume starts result polling and onPause stops it. The
 * result observer clears the flag and shows the dialog.
 */
package com.evdatro.android.module.paylater.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.hundun.dto.paylater.PayLaterUpgradeTaskList
import com.evdatro.android.hundun.dto.paylater.PayLaterUpgradeTaskState
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.module.paylater.view.adapter.PayLaterUpgradeApplyAdapter
import com.evdatro.android.module.paylater.view.countly.PayLaterBuryingPoint
import com.evdatro.android.module.paylater.view.utils.PayLaterDialogUtils
import com.evdatro.android.module.paylater.view.vm.PayLaterUpgradeApplyVM
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.utils.GlideUtils
import com.evdatro.android.widget.utils.ThemeUtils
import com.evdatro.android.widget.view.GBaseTitle

class PayLaterUpgradeApplyActivity : BaseActivity() {

    /**
     * Obtained through VMUtils on first use and scoped to this activity.
     */
    val viewModel: PayLaterUpgradeApplyVM by lazy {
        VMUtils.getViewModel(PayLaterUpgradeApplyVM::class.java, this@PayLaterUpgradeApplyActivity)
    }

    /**
     * True from the button click until a result arrives. Because onPause always stops polling,
     * this flag lets onResume start polling again after the screen returns.
     */
    private var isPolling = false

    override fun setResLayoutId(): Int {
        return R.layout.activity_pay_later_upgrade_apply
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Kept hidden until the first task list is delivered; the list observer makes it visible.
        findViewById<ConstraintLayout>(R.id.layout_upgrade_apply).visibility = View.GONE

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager


        findViewById<TextView>(R.id.text_see_your_new_credit).setOnClickListener {
            PayLaterBuryingPoint.payLaterUpgradeSeeNewCredit()
            // Set before submitting, so any later onResume also calls pollPayLaterUpgradeResult
            // while the result is pending.
            isPolling = true
            viewModel.submitPayLaterUpgradeApplication()
        }

        findViewById<GBaseTitle>(R.id.g_base_title).setTitle(
            StringResource.getStringByKey("upgrade_apply", R.string.upgrade_apply)
        )

        findViewById<AppCompatTextView>(R.id.text_tip).text = StringResource.getStringByKey(
            "flexi_tasks_to_help_us_evaluate_your_credit",
            R.string.flexi_tasks_to_help_us_evaluate_your_credit
        )

        findViewById<TextView>(R.id.text_see_your_new_credit).text =
            StringResource.getStringByKey(
                "pay_later_see_your_new_credit",
                R.string.pay_later_see_your_new_credit
            )


        // Picks the night or day header image to match the current theme.
        if (ThemeUtils.isNightMode(this)) {
            val paylaterPagePicNightUrl = "https://static.example/cms/paylater_guide_apply_night.png"
            GlideUtils.display(mContext, paylaterPagePicNightUrl, findViewById<AppCompatImageView>(R.id.image_home))
        } else {
            val paylaterPagePicUrl = "https://static.example/cms/119e061d_paylater_guide_apply.png"
            GlideUtils.display(mContext, paylaterPagePicUrl, findViewById<AppCompatImageView>(R.id.image_home))
        }
    }

    override fun initData() {
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so task states changed while the screen was away are shown again
        // on return.
        viewModel.queryUpgradeApplyTasks()
        if (isPolling) {
            viewModel.pollPayLaterUpgradeResult()
        }
    }

    override fun onPause() {
        super.onPause()
        // Polling stops whenever the screen is paused, but isPolling keeps its value so onResume
        // can restart polling.
        viewModel.stopPollingPayLaterUpgradeResult()
    }


    private var loadingDialog: LoadingDialog? = null
    private fun observeData() {
        viewModel.payLaterUpgradeTaskList.state.observe(this) {
            when (it) {
                // Every state other than Loading, including failures, dismisses the dialog.
                StateLiveData.State.Loading -> {
                    startLoading()
                }
                else -> {
                    finishLoading()
                }
            }
        }
        viewModel.payLaterUpgradeTaskList.observe(this) {
            findViewById<ConstraintLayout>(R.id.layout_upgrade_apply).visibility = View.VISIBLE
            updatePayLaterUpgradeTaskList(it)
            updateSeeYourNewCredit(it)
        }

        viewModel.payLaterUpgradeResult.observe(this) {
            // Cleared first so later resumes do not poll for a result that has already been shown.
            isPolling = false
            PayLaterDialogUtils.showUpgradeApplyDialog(mContext, it)
        }
    }

    private fun updatePayLaterUpgradeTaskList(payLaterUpgradeTaskList: PayLaterUpgradeTaskList) {
        // Null tasks leave the current adapter in place; otherwise a new adapter replaces the old
        // one on every update.
        payLaterUpgradeTaskList.tasks?.let {
            val payLaterUpgradeApplyAdapter = PayLaterUpgradeApplyAdapter(mContext, it)
            findViewById<RecyclerView>(R.id.recycler_view).adapter = payLaterUpgradeApplyAdapter
        }
    }

    private fun updateSeeYourNewCredit(payLaterUpgradeTaskList: PayLaterUpgradeTaskList) {
        // Example: for tasks [Finished, any other state], the second task breaks the loop and the
        // button becomes unclickable. An empty list skips the loop and leaves the button enabled.
        // Null tasks leave the button as it was.
        var isFinished = true
        payLaterUpgradeTaskList.tasks?.let {
            for (payLaterUpgradeTask in it) {
                if (PayLaterUpgradeTaskState.Finished != payLaterUpgradeTask.state) {
                    isFinished = false
                    break
                }
            }
            if (isFinished) {
                findViewById<TextView>(R.id.text_see_your_new_credit).isClickable = true
                findViewById<TextView>(R.id.text_see_your_new_credit).setBackgroundResource(R.drawable.paylater_bg_see_your_new_credit_finished)

            } else {
                findViewById<TextView>(R.id.text_see_your_new_credit).isClickable = false
                findViewById<TextView>(R.id.text_see_your_new_credit).setBackgroundResource(R.drawable.paylater_bg_see_your_new_credit_not_finished)
            }
        }

    }


    private fun startLoading() {
        // The dialog is created only once and reused by later loads.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext)
        }
        loadingDialog?.showDialog()
    }

    private fun finishLoading() {
        // Does nothing if loading never started, because the dialog is still null.
        loadingDialog?.dismissDialog()
    }
}
