/*
 * Shows the user's split bill history in two tabs, one for bills they started and one for bills
 * they joined, with a title-bar shortcut to start a new bill. initView binds the views and
 * initData then fills the pager, so initData relies on the views already being found. The tabs
 * come from the same adapter as the pages, so a tab index is also an index into fragments and into
 * titles. Activity results are passed on to the fragment of the selected tab.
 */
package com.evdatro.android.splitbill.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.view.PaybyTitleView;

import java.util.ArrayList;

public class SplitBillHistoryActivity extends BaseActivity {
    private PaybyTitleView mTitle;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * The order must match the order fragments are added in initData: index 0 labels the initiated
     * list, index 1 the participated list; the second argument is the text used when the key has
     * no entry.
     */
    private String[] titles = {StringResource.getStringByKey("split_bill_i_initiated","I Initiated"), StringResource.getStringByKey("split_bill_participated","I Participated")};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_split_bill_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = findViewById(R.id.title);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        mTitle.setText(StringResource.getStringByKey("split_bill_history", "split_bill_history"));
        mTitle.setRightText(StringResource.getStringByKey("new_split_bill", "New Split Bill"));
        mTitle.setRightTextClickListener(v -> {
            // Opens the split bill home screen with a null argument to begin a new bill.
            SplitBillHomeActivity.start(SplitBillHistoryActivity.this, null);
        });
    }

    @Override
    protected void initData() {
        // Reuses any instance the FragmentManager restored after recreation; FragmentPagerAdapter
        // reattaches restored pages by tag without calling getItem, so a fresh instance would
        // never be shown and would miss forwarded results.
        SplitBillHistoryRequestListFragment requestListFragment = findRestored(SplitBillHistoryRequestListFragment.class, new SplitBillHistoryRequestListFragment());
        fragments.add(requestListFragment);
        SplitBillHistoryListFragment listFragment = findRestored(SplitBillHistoryListFragment.class, new SplitBillHistoryListFragment());
        fragments.add(listFragment);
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
        //设置适配器
        mViewPager.setAdapter(pagerAdapter);
        //把TabLayout和ViewPager相关联 但是在使用时候，需要设置适配器
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Returns the first fragment whose class is exactly cls, so subclasses do not match; on a
     * first launch the manager holds no match and fallback is returned.
     */
    private <T extends Fragment> T findRestored(Class<T> cls, T fallback) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != null && f.getClass() == cls) {
                return cls.cast(f);
            }
        }
        return fallback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setupWithViewPager built the tabs from the adapter over fragments, so selected tab 1
        // sends the result to the participated list.
        fragments.get(mTabLayout.getSelectedTabPosition()).onActivityResult(requestCode,resultCode,data);
    }
}
