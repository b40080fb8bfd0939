/*
 * Lets the user pick one occupation from a list supplied by the starting activity, then returns
 * the choice. The list arrives as a serializable extra under "occupations". A tap on a row sends
 * back the row's position under "position" with RESULT_OK and closes the screen. The caller maps
 * the position back into its own list.
 */
package com.evdatro.android.module.paylater.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.hundun.dto.paylater.PayLaterOccupation
import com.evdatro.android.module.paylater.view.adapter.PayLaterOccupationAdapter
import com.evdatro.android.pagedyn.StringResource
import kotlinx.android.synthetic.main.activity_pay_later_occupation.*

class PayLaterOccupationActivity : BaseActivity() {
    // Nothing to load: all setup happens in initView from the launching intent.
    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        val occupations: Any?
        occupations = intent.getSerializableExtra("occupations")
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recycler_view.setLayoutManager(manager)
        // The caller must put an ArrayList of PayLaterOccupation under "occupations"; the cast is
        // unchecked.
        val adapter = PayLaterOccupationAdapter(
            mContext,
            occupations as ArrayList<PayLaterOccupation>
        )
        adapter.setOnItemClickListener(object : PayLaterOccupationAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent()
                // This is a position in the list as passed in, not an occupation id.
                intent.putExtra("position", position)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
        recycler_view.setAdapter(adapter)
        g_base_title.setTitle(
            StringResource.getStringByKey(
                "pay_later_occupation",
                R.string.pay_later_occupation
            )
        )
    }

    override fun setResLayoutId(): Int {
        return R.layout.activity_pay_later_occupation
    }
}
