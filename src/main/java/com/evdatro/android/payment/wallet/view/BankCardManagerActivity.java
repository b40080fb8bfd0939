/*
 * Hosts two BankCardListFragment pages in a ViewPager linked to a TabLayout. The first tab lists
 * payment cards and the second lists withdrawal bank accounts.
 */
package com.evdatro.android.payment.wallet.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.view.GBaseTitle;

import java.util.ArrayList;

public class BankCardManagerActivity extends BaseActivity {
    private GBaseTitle title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The number of titles sets how many fragments initFragment builds.
     */
    private String[] titles = {StringResource.getStringByKey("bind_card_tab_card","Bank Card"), StringResource.getStringByKey("bind_card_tab_account","Bank Account")};
    private FragmentPagerAdapter pagerAdapter;

    @Override
    protected int setResLayoutId() {
        return R.layout.card_manager_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.title = (GBaseTitle) findViewById(R.id.title);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        initFragment();
        this.title.setTitle(StringResource.getStringByKey("/sdk/home/pay/card","Card"));
    }

    @Override
    protected void initData() {

    }

    private void initFragment() {
        for (int i = 0; i < titles.length; i++) {
            BankCardListFragment fragment = new BankCardListFragment();
            Bundle bundle = new Bundle();
            // Index 0 gets PAY_CARD and every other index gets WITHDRAW_CARD.
            bundle.putInt("cardType", i == 0 ? BankCardListFragment.PAY_CARD : BankCardListFragment.WITHDRAW_CARD);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Serves the prebuilt fragments, so page positions match the indexes of titles.
        this.pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        this.viewPager.setAdapter(pagerAdapter);
        // The tab labels are taken from getPageTitle.
        this.tabLayout.setupWithViewPager(viewPager);
    }
}
