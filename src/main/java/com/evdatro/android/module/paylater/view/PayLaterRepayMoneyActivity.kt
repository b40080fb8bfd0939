/*
 * Hosts one of two repay-money fragments in content_layout and sets the screen title. The
 * REPAY_TYPE_KEY extra chooses the fragment. "part" forwards the repay summary plus a position,
 * and any other value forwards the summary alone. All input arrives through the intent, so the
 * fragments get their data only from the bundle built here.
 */
package com.evdatro.android.module.paylater.view

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.hundun.dto.paylater.PayLaterRepaySummary
import com.evdatro.android.module.paylater.view.fragments.PayLaterRepayMoneyAllFragment
import com.evdatro.android.module.paylater.view.fragments.PayLaterRepayMoneyPartFragment
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.utils.FragmentUtils
import com.evdatro.android.widget.view.GBaseTitle

class PayLaterRepayMoneyActivity : BaseActivity() {

    /**
     * REPAY_TYPE_KEY selects the mode. REPAY_SUMMERY and REPAY_PART_POSITION are used both as
     * intent keys and as the fragment's bundle keys.
     */
    companion object {
        const val REPAY_ALL = "all"
        const val REPAY_PART = "part"
        const val REPAY_TYPE_KEY = "repay_type"

        const val REPAY_SUMMERY = "repay_summery"
        const val REPAY_PART_POSITION = "part_position"
    }

    override fun getWhiteTheme(): Boolean {
        return false
    }

    override fun setResLayoutId(): Int {
        return R.layout.activity_pay_later_repay_money
    }

    override fun initView(savedInstanceState: Bundle?) {
        when (intent.getStringExtra(REPAY_TYPE_KEY)) {
            REPAY_PART -> {
                // 部分还款
                val payLaterRepaySummary =
                    intent.getSerializableExtra(REPAY_SUMMERY) as PayLaterRepaySummary
                // Defaults to -1 when absent and is forwarded unchanged, so the part fragment
                // receives -1 in that case.
                val part_position = intent.getIntExtra(REPAY_PART_POSITION, -1)
                // Both modes require the REPAY_SUMMERY extra, and its non-null cast throws if the
                // extra is missing.
                val bundle = Bundle()
                bundle.apply {
                    putSerializable(REPAY_SUMMERY, payLaterRepaySummary)
                    putInt(REPAY_PART_POSITION, part_position)
                }

                FragmentUtils.switchFragment(
                    this,
                    R.id.content_layout,
                    null,
                    PayLaterRepayMoneyPartFragment::class.java.name,
                    bundle
                )
            }
            else -> {
                // This branch also runs when the type extra is missing or unrecognised, which
                // means it shows the full-repayment fragment.
                val payLaterRepaySummary =
                    intent.getSerializableExtra(REPAY_SUMMERY) as PayLaterRepaySummary
                val bundle = Bundle()
                bundle.apply {
                    putSerializable(REPAY_SUMMERY, payLaterRepaySummary)
                }

                FragmentUtils.switchFragment(
                    this,
                    R.id.content_layout,
                    null,
                    PayLaterRepayMoneyAllFragment::class.java.name,
                    bundle
                )
            }
        }

        // The title uses the dynamic string for pay_later and falls back to the bundled resource.
        findViewById<GBaseTitle>(R.id.g_base_title).setTitle(
            StringResource.getStringByKey(
                "pay_later",
                R.string.pay_later
            )
        )
    }

    /**
     * Nothing is loaded here, because the fragments get everything from the bundle passed in
     * initView.
     */
    override fun initData() {

    }

}
