/*
 * Shows the stay periods passed in by the caller as a vertical list and hands the tapped row's
 * index back as the activity result. The list comes from the "stayPeriods" intent extra and goes
 * to PayLaterUAEStayPeriodAdapter. A click sets RESULT_OK with a "position" extra and closes the
 * screen, so the caller should start it for a result.
 */
package com.evdatro.android.module.paylater.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.hundun.dto.paylater.PayLaterUAEStayPeriod
import com.evdatro.android.module.paylater.view.adapter.PayLaterUAEStayPeriodAdapter
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.view.GBaseTitle

class PayLaterUAEStayPeriodActivity : BaseActivity() {


    override fun setResLayoutId(): Int {
        return R.layout.activity_pay_later_uae_stay_period
    }


    override fun initView(savedInstanceState: Bundle?) {
        // The caller must put an ArrayList of PayLaterUAEStayPeriod under "stayPeriods"; if the
        // extra is missing, the cast of null to a non-null type throws.
        val stayPeriods =
            intent.getSerializableExtra("stayPeriods") as ArrayList<PayLaterUAEStayPeriod>

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = linearLayoutManager

            val payLaterUAEStayPeriodAdapter = PayLaterUAEStayPeriodAdapter(mContext, stayPeriods)
            payLaterUAEStayPeriodAdapter.setOnItemClickListener(object :
                PayLaterUAEStayPeriodAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val intent = Intent()
                    // Only the clicked index is returned, not the item, so the caller reads it
                    // against the list it sent.
                    intent.putExtra("position", position)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            })
            adapter = payLaterUAEStayPeriodAdapter
        }

        findViewById<GBaseTitle>(R.id.g_base_title).setTitle(
            StringResource.getStringByKey(
                "pay_later_uae_stay_period",R.string.pay_later_uae_stay_period
            )
        )
    }

    /**
     * Nothing to load here; all data arrives through the intent.
     */
    override fun initData() {

    }
}
