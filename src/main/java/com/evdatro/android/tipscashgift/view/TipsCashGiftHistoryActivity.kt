/*
 * Hosts the tips cash gift history as two tabbed pages, Send and Receive, in a ViewPager. initView
 * sets the localized page title. initData builds the fragment list, a FragmentPagerAdapter over
 * it, and links the TabLayout, whose tab labels come from getPageTitle. Activity results are
 * passed on to the fragment of the selected tab.
 */
package com.evdatro.android.tipscashgift.view

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.view.PaybyTitleView

class TipsCashGiftHistoryActivity : BaseActivity() {
    private lateinit var pagerAdapter: FragmentPagerAdapter
    /**
     * Index i here labels fragments[i], so both lists must keep Send at 0 and Receive at 1.
     */
    private val titles = arrayOf(
        StringResource.getStringByKey("payby_send", "Send"),
        StringResource.getStringByKey("order_receive", "Receive")
    )
    private val fragments: ArrayList<Fragment> = ArrayList<Fragment>()
    override fun getFullScreenTheme(): Boolean = true
    override fun setResLayoutId(): Int = R.layout.activity_tips_cash_gift_history

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<PaybyTitleView>(R.id.paybyTitle).setText(
            StringResource.getStringByKey(
                "tips_gift_hisory_title", R.string.tips_cash_gift_history_title
            )
        )
    }

    override fun initData() {
        // After a recreate the fragment manager has restored the pager's fragments; those are the
        // ones shown, so they are reused instead of new, unattached instances.
        val restored = supportFragmentManager.fragments
        val tipsCashGiftSendFragment = restored.filterIsInstance<TipsCashGiftSendFragment>().firstOrNull() ?: TipsCashGiftSendFragment()
        fragments.add(tipsCashGiftSendFragment)
        var tipsCashGiftReceiveListFragment: TipsCashGiftReceiveListFragment =
            restored.filterIsInstance<TipsCashGiftReceiveListFragment>().firstOrNull() ?: TipsCashGiftReceiveListFragment()
        fragments.add(tipsCashGiftReceiveListFragment)

        // The adapter serves pages straight from the fragments list, so the list size sets the
        // page and tab count, here 2.
        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(i: Int): Fragment {
                return fragments[i]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = pagerAdapter
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Tabs are generated from the adapter's page titles, so tab position i stays aligned with
        // fragments[i].
        tabLayout.setupWithViewPager(findViewById(R.id.viewPager))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the fragment under the selected tab receives the result; a result meant for the
        // other page is not delivered to it here.
        fragments[findViewById<TabLayout>(R.id.tabLayout).getSelectedTabPosition()].onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }
}
