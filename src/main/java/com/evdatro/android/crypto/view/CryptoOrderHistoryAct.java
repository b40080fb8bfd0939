/*
 * Shows six crypto history lists behind a tab bar, one fragment per tab, and pages change only
 * when a tab is tapped. initView reads the localized labels and builds a fragment list and a title
 * list in the same order. It hands both lists to a pager adapter and then links the TabLayout to
 * the ViewPager. Selecting a tab stores its label in selectDirection and sends one analytics click
 * event named after that tab. initData sets the screen title, and showToast displays an error's
 * text when the error carries a message.
 */
package com.evdatro.android.crypto.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;

import java.util.ArrayList;
import java.util.List;

public class CryptoOrderHistoryAct extends BaseActivity implements View.OnClickListener {

    private GBaseTitle title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The six history pages are created once with the activity and kept in final fields, so the
     * adapter always hands out these same instances rather than building new ones.
     */
    private final BaseFragment sellFragment = new CryptoHistoryBuyFrag();
    private final BaseFragment withdrawFragment = new CryptoHistoryWithdrawFrag();
    private final BaseFragment depositFragment = new DepositHistoryFragment();
    private final BaseFragment transferFragment = new CryptoTransferHistoryFrag();
    private final BaseFragment paymentFragment = new CryptoHistoryPaymentFrag();
    private final BaseFragment refundFragment = new CryptoHistoryRefundFrag();
    private List<Fragment> fragmentList;  //tab对应的fragment集合
    private List<String> titleList;  //tab对应的title集合
    private String tabTextSell;
    private String tabTextPayment;
    private String tabTextRefund;
    private String tabTextWithdraw;
    private String tabTextDeposit;
    private String tabTextTransfer;
    /**
     * Holds the label text of the most recently selected or reselected tab. It starts as the
     * buy/sell label because that tab is added first and selected.
     */
    private String selectDirection;

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_crypto_order_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = findViewById(R.id.title_order_history);
        tabLayout = findViewById(R.id.tab_filter);
        viewPager = findViewById(R.id.frag_container);

        // Each label is fetched by key together with a bundled string resource id. onTabSelected
        // compares tabs against these same texts, so if two keys resolved to identical text, the
        // earlier branch there would always win.
        tabTextSell = StringResource.getStringByKey("crypto_order_history_sell_buy", R.string.crypto_order_history_sell_buy);
        tabTextPayment = StringResource.getStringByKey("crypto_order_history_payment", R.string.crypto_order_history_payment);
        tabTextRefund = StringResource.getStringByKey("crypto_order_history_refund", R.string.crypto_order_history_refund);
        tabTextWithdraw = StringResource.getStringByKey("crypto_order_history_withdraw", R.string.crypto_order_history_withdraw);
        tabTextDeposit = StringResource.getStringByKey("crypto_text_deposit", R.string.crypto_text_deposit);
        tabTextTransfer = StringResource.getStringByKey("crypto_transfer_transfer", R.string.crypto_transfer_transfer);

        selectDirection = tabTextSell;
        // setupWithViewPager later fills the tab bar from the adapter's page titles. The order of
        // titleList must therefore match fragmentList, so that each tab opens its own page.
        tabLayout.addTab(tabLayout.newTab().setText(tabTextSell), 0, true);
        tabLayout.addTab(tabLayout.newTab().setText(tabTextPayment), 1, false);
        tabLayout.addTab(tabLayout.newTab().setText(tabTextRefund), 2, false);
        tabLayout.addTab(tabLayout.newTab().setText(tabTextWithdraw), 3, false);
        tabLayout.addTab(tabLayout.newTab().setText(tabTextDeposit), 4, false);
        tabLayout.addTab(tabLayout.newTab().setText(tabTextTransfer), 5, false);

        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();

        // Page order must match titleList below: index 0 is buy/sell, 1 payment, 2 refund, 3
        // withdraw, 4 deposit, 5 transfer.
        fragmentList.add(sellFragment);
        fragmentList.add(paymentFragment);
        fragmentList.add(refundFragment);
        fragmentList.add(withdrawFragment);
        fragmentList.add(depositFragment);
        fragmentList.add(transferFragment);

        titleList.add(tabTextSell);
        titleList.add(tabTextPayment);
        titleList.add(tabTextRefund);
        titleList.add(tabTextWithdraw);
        titleList.add(tabTextDeposit);
        titleList.add(tabTextTransfer);

        //ViewPager预加载页数
        viewPager.setOffscreenPageLimit(fragmentList.size());

        //禁止手势滑动切换
        viewPager.setOnTouchListener((v, event) -> true);

        // getItem returns the prebuilt fragment at that position instead of creating one. getCount
        // and getPageTitle read the same two lists, so a page added to one list must be added to
        // the other at the same index.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }


            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab is identified by comparing its text, ignoring case, against the six
                // labels. For example, selecting the tab whose text equals tabTextWithdraw logs
                // "tab_view(withdraw)" under "Crypto_Transaction_List". A label matching none of
                // them sends nothing.
                selectDirection = tab.getText().toString();
                if (selectDirection.equalsIgnoreCase(tabTextSell)) {
                    CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "tab_view(buy_and_sell)");
                } else if (selectDirection.equalsIgnoreCase(tabTextWithdraw)) {
                    CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "tab_view(withdraw)");
                } else if (selectDirection.equalsIgnoreCase(tabTextDeposit)) {
                    CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "tab_view(deposit)");
                } else if (selectDirection.equalsIgnoreCase(tabTextTransfer)) {
                    CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "tab_view(transfer)");
                } else if (selectDirection.equalsIgnoreCase(tabTextPayment)) {
                    CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "tab_view(payment)");
                } else if (selectDirection.equalsIgnoreCase(tabTextRefund)) {
                    CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "tab_view(refund)");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting only refreshes selectDirection and sends no analytics event.
                selectDirection = tab.getText().toString();
            }
        });

        //tablayout和viewpager关联
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
        // The screen title is set here rather than in initView, using the same key-plus-resource
        // lookup as the tab labels.
        title.setTitle(StringResource.getStringByKey("crypto_title_order_history", R.string.crypto_title_order_history));

    }


    //弹toast
    public void showToast(HundunError error) {
        // The toast appears only when the error's message is present. The text shown comes from
        // error.show(), not from the message field directly.
        if (error.message.isSome()) {
            Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        CheckClickUtil.isFastClick();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly with finish().
        finish();
    }
}
