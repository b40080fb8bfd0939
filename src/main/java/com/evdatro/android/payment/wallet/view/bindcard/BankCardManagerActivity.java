/*
 * Hosts a screen with a title bar and a tab strip over a swipeable pager, where each page is a
 * bank card list fragment. setResLayoutId names the layout in which initView then looks up the
 * title, tabs and pager. initView calls initFragment, which builds one fragment per entry in
 * titles and links the pager to the tabs. Each fragment gets a card type argument chosen by its
 * tab position. The tab labels are read from the same titles array, so the array length fixes the
 * number of pages.
 */
package com.evdatro.android.payment.wallet.view.bindcard;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.widget.view.PaybyTitleView;

import java.util.ArrayList;

public class BankCardManagerActivity extends BaseActivity {


    private PaybyTitleView title;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Resolved once, when the instance fields are set up, and falls back to the given default
     * label. With this single entry the pager holds one tab, and its fragment gets card type 1.
     */
    private String[] titles = {StringResource.getStringByKey("bind_card_tab_card", "Bank Card")
    };

    @Override
    protected int setResLayoutId() {
        return R.layout.card_manager_layout;
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = findViewById(R.id.title);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // Runs after the lookups above, because initFragment attaches the adapter to viewPager and
        // tabLayout.
        initFragment();

        title.setText(StringResource.getStringByKey("/sdk/home/pay/card", "Card"));
    }

    @Override
    protected void initData() {

    }

    private FragmentPagerAdapter pagerAdapter;

    private void initFragment() {
        for (int i = 0; i < titles.length; i++) {
            BankCardListFragment newFragment = new BankCardListFragment();
            Bundle bundle = new Bundle();
            // card type 1 for the first tab, 2 for the others
            bundle.putInt("cardType", i == 0 ? 1 : 2);
            newFragment.setArguments(bundle);
            fragments.add(newFragment);
        }

        // getItem returns the fragments built above rather than creating new ones. getCount and
        // getPageTitle stay in step because the fragments list was filled from titles.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }


}
