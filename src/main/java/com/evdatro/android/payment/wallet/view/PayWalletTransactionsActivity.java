/*
 * Shows one month of wallet bill records as a paged list, with income and expense totals in a
 * header and a filter panel for trade type, payment currency and amount range. initView binds the
 * views and builds the presenter, and initData relies on both to create the list adapter and send
 * the first request: current month, page size 20, every SupportCurrency. Month picks, filter
 * confirmations and load-more all change the shared mRequest and send it again through the
 * presenter. The presenter answers through billListBack, queryFilterConditionBack and
 * showModelError, which update mList, the header and the paging state. The refresh behaviour,
 * month picker and filter grids are only built once the PageDyn delegate reports that its static
 * UI elements have loaded.
 */
package com.evdatro.android.payment.wallet.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.wallet.api.utils.Gp;
import com.evdatro.android.payment.wallet.api.utils.GpUtils;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.SupportCurrency;
import com.evdatro.android.payment.wallet.domain.values.bill.BillStatInfo;
import com.evdatro.android.payment.wallet.domain.values.bill.PayBillListBean;
import com.evdatro.android.payment.wallet.domain.values.bill.PayBillListRequest;
import com.evdatro.android.payment.wallet.domain.values.bill.QueryFilterConditionBean;
import com.evdatro.android.payment.wallet.presenter.PayWalletTransactionsPresent;
import com.evdatro.android.payment.wallet.view.util.AmountUtil;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.abslistview.CommonAdapter;
import com.evdatro.android.widget.abslistview.ViewHolder;
import com.evdatro.android.widget.pickerview.builder.TimePickerBuilder;
import com.evdatro.android.widget.pickerview.listener.OnTimeSelectListener;
import com.evdatro.android.widget.pickerview.view.TimePickerView;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.recyclerview.decoration.GridSpacingItemDecoration;
import com.evdatro.android.widget.refresh.SmartRefreshLayout;
import com.evdatro.android.widget.refresh.api.RefreshLayout;
import com.evdatro.android.widget.refresh.listener.OnLoadMoreListener;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.common.util.StringUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the presenter's view, as the click listener for the title bar, header and filter
 * buttons, and as the PageDyn page whose delegate supplies localized strings by key.
 */
public class PayWalletTransactionsActivity extends BaseActivity implements
        PayWalletTransactionsPresent.View, View.OnClickListener, PageDyn {
    SmartRefreshLayout mRefresh;
    ListView mLvList;
    TextView mHeadTitle;
    TextView mHeadInMoney;
    TextView mHeadInWith1;
    TextView mHeadInGp;
    ImageView headInGpIv;
    TextView mHeadOutMoney;
    TextView mHeadOutWith1;
    TextView mHeadOutGp;
    ImageView headOutGpIv;
    TextView mTotalInfo;
    CommonAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; billListBack clears or appends to it in place and then
     * notifies the adapter.
     */
    List<PayBillListBean.BillItemInfo> mList;
    /**
     * The one request object reused for every load; each change to month, filter or page mutates
     * it before it is resent.
     */
    PayBillListRequest mRequest;
    /**
     * True only while a load-more request is pending, so showModelError knows to undo that
     * request's page increment.
     */
    private boolean mLoadingMore;
    private PayWalletTransactionsPresent present;
    ScrollView mSvScroll;
    View mEmptyView;

    ImageView mTitleImg;
    TextView mTitle;

    View mFilterView;
    RecyclerView recyclerView1;
    RecyclerView recyclerView2;
    EditText mEtMin;
    EditText mEtMax;
    MyAdapter adapter1;
    MyAdapter adapter2;
    /**
     * Trade-type options; this list object is handed to adapter1, so queryFilterConditionBack
     * refills it in place instead of replacing it.
     */
    List<QueryFilterConditionBean.FilterBean> mFilterBean1 = new ArrayList<>();
    /**
     * Payment-method options, shared with adapter2 the same way.
     */
    List<QueryFilterConditionBean.FilterBean> mFilterBean2 = new ArrayList<>();
    ImageView closeView;
    /**
     * Header month text; it starts in yyyy-MM form from initData and switches to MMM.yyyy once a
     * different month is picked.
     */
    String mTime;

    private TimePickerView pvTime;
    /**
     * Month the picker opens on when it is built; onTimeSelect updates it after each accepted
     * pick.
     */
    Calendar mCalendar = Calendar.getInstance();

    @Override
    protected int setResLayoutId() {
        return R.layout.wallet_transactions_aty;
    }

    protected void initPresenter() {
        ApplicationService applicationService = ApplicationService.builder().build();
        // The presenter calls back into this activity, which is why the activity passes itself as
        // the view.
        present = new PayWalletTransactionsPresent(applicationService, this);
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        initPresenter();
        mLvList = (ListView) findViewById(R.id.wallet_transactions_list);
        mHeadTitle = findViewById(R.id.wallet_transactions_head_title);
        mHeadInMoney = findViewById(R.id.wallet_transactions_head_in_money);
        mHeadInWith1 = findViewById(R.id.wallet_transactions_head_in1);
        mHeadInGp = findViewById(R.id.wallet_transactions_head_in_gp);
        headInGpIv = findViewById(R.id.wallet_transactions_head_in_gp_iv);
        mHeadOutMoney = findViewById(R.id.wallet_transactions_head_out_money);
        mHeadOutWith1 = findViewById(R.id.wallet_transactions_head_out1);
        mHeadOutGp = findViewById(R.id.wallet_transactions_head_out_gp);
        headOutGpIv = findViewById(R.id.wallet_transactions_head_out_gp_iv);
        mTotalInfo = findViewById(R.id.wallet_transactions_total_info);

        mFilterView = findViewById(R.id.wallet_transactions_filter_layout);
        recyclerView1 = findViewById(R.id.wallet_transactions_filter_recycler1);
        recyclerView2 = findViewById(R.id.wallet_transactions_filter_recycler2);
        mEtMin = findViewById(R.id.wallet_filter_min);
        mEtMax = findViewById(R.id.wallet_filter_max);
        mTitle = findViewById(R.id.wallet_transactions_title);
        mSvScroll = findViewById(R.id.wallet_transactions_scroll);
        mTitleImg = findViewById(R.id.wallet_transactions_title_more);
        mEmptyView = findViewById(R.id.wallet_transactions_empty);
        mRefresh = findViewById(R.id.wallet_transactions_refresh);
        closeView = findViewById(R.id.wallet_transactions_title_back_iv);


        findViewById(R.id.wallet_transactions_title_back).setOnClickListener(this);
        findViewById(R.id.wallet_transactions_title).setOnClickListener(this);
        findViewById(R.id.wallet_transactions_title_more).setOnClickListener(this);
        findViewById(R.id.wallet_transactions_head).setOnClickListener(this);
        findViewById(R.id.wallet_transactions_filter_reset).setOnClickListener(this);
        findViewById(R.id.wallet_transactions_filter_ok).setOnClickListener(this);


        NumberFormatUtil.setInputFilter(mEtMin);
        NumberFormatUtil.setInputFilter(mEtMax);


        // Starts the PageDyn delegate; its later onFinishLoadStaticUIElement callback finishes the
        // setup that needs localized strings.
        mDelegate.onCreate(this);
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        // Locale.ENGLISH keeps digits and month text in English whatever the device locale; the
        // same pattern gives the request's month key.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
        mTime = simpleDateFormat.format(new Date());
        mAdapter = new CommonAdapter<PayBillListBean.BillItemInfo>(this, R.layout.wallet_transactions_content_item, mList) {
            @Override
            protected void convert(ViewHolder viewHolder, PayBillListBean.BillItemInfo item, int position) {
                viewHolder
                        .setText(R.id.wallet_transactions_content_info, item.productName);
                // GP rows show a signed whole GP amount. The text amount is parsed as BigDecimal
                // and truncated by longValue, so "12.9" is shown as 12. Any direction other than 1
                // is shown as "- ". Every other currency goes through AmountUtil with the currency
                // code.
                if (SupportCurrency.GP.name().equals(item.currencyCode)) {
                    viewHolder
                            .setText(R.id.wallet_transactions_content_gp, String.format("%s%s",
                                    item.direction == 1 ? "+ " : "- ",
                                    GpUtils.GpToString(Gp.with(new BigDecimal(item.tradeAmount).longValue()))))
                            .setVisible(R.id.wallet_transactions_content_money, false)
                            .setVisible(R.id.wallet_transactions_content_gp_ll, true);
                } else {
                    viewHolder
                            .setText(R.id.wallet_transactions_content_money, String.format("%s", AmountUtil.getAmount(item.direction, item.tradeAmount, item.currencyCode)))
                            .setVisible(R.id.wallet_transactions_content_money, true)
                            .setVisible(R.id.wallet_transactions_content_gp_ll, false);
                }
                viewHolder
                        .setText(R.id.wallet_transactions_content_time, unixTimestamp2Time(item.createTime, "MM-dd HH:mm"));
                // The listener is set again on each bind because ListView reuses row views, so the
                // captured item is always the row currently shown.
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops taps that come too soon after the last one, so a double tap does
                        // not open the detail screen twice.
                        if (CheckClickUtil.isFastClick()) return;
                        Intent intent = new Intent(PayWalletTransactionsActivity.this, PayBillTradeDetailActivity.class);
                        intent.putExtra("intent_bill_id", item.billId);
                        startActivity(intent);
                    }
                });

            }
        };
        mLvList.setAdapter(mAdapter);
        mRequest = new PayBillListRequest();
        mRequest.pageSize = 20;
        // Moves the request's starting page forward by one before the first load; every later
        // fresh load sets pageNum to 1 directly.
        mRequest.pageNum += 1;
        mRequest.month = simpleDateFormat.format(new Date());
        mRequest.paymentMethods = new ArrayList<>();
        // With no currency filter, the request lists every SupportCurrency name rather than
        // leaving the list empty.
        for (SupportCurrency value : SupportCurrency.values()) {
            mRequest.paymentMethods.add(value.name());
        }
        // true marks a fresh load, so billListBack clears mList before adding the results.
        present.billList(mRequest, true);

        mCalendar.setTimeInMillis(System.currentTimeMillis());
    }


    /**
     * Formats epoch milliseconds in the device's default time zone with a new formatter on each
     * call; for example 0 with "yyyy-MM" gives "1970-01" in a UTC zone.
     */
    public String unixTimestamp2Time(long millisecond, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        return simpleDateFormat.format(new Date(millisecond));
    }

    private void initRefreshView() {
        // Pull-to-refresh is turned off; only load-more paging is used, and billListBack turns it
        // on or off after each page.
        mRefresh.setEnableRefresh(false);
        mRefresh.setEnableLoadMore(true);

        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Set before the page number is advanced, so a failed request can be rolled back
                // in showModelError.
                mLoadingMore = true;
                mRequest.pageNum += 1;
                present.billList(mRequest, false);
            }
        });
    }


    /**
     * Builds a year-and-month-only picker, shown as a bottom dialog, limited to dates from the
     * start of 2020 up to now. Its button and title text come from the delegate, which is why it
     * is only built after the static UI elements have loaded.
     */
    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(2020, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(System.currentTimeMillis());
        // The type array turns on only the first two columns, year and month.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = unixTimestamp2Time(date.getTime(), "yyyy-MM");
                // Picking the month already requested does nothing; otherwise the header, the
                // request's month and the page are reset and page 1 is loaded fresh.
                if (!mRequest.month.equals(time)) {
                    mTime = unixTimestamp2Time(date.getTime(), "MMM.yyyy");
                    mHeadTitle.setText(mTime);
                    mRequest.month = time;
                    mRequest.pageNum = 1;
                    present.billList(mRequest, true);
                    mCalendar.setTime(date);
                }
            }
        })
                .setRangDate(startDate, endDate)
                .setDate(mCalendar)
                .setCancelColor(getResources().getColor(R.color.color_d9000000))
                .setSubmitText(mDelegate.
                        getStringByKey("/sdk/wallet/transactions/wallet_ok", getString(R.string.wallet_ok)))
                .setSubCalSize(17)
                .setSubmitColor(getResources().getColor(R.color.color_d9000000))
                .setTitleText(mDelegate.
                        getStringByKey("/sdk/wallet/transactions/selectDate", getString(R.string.time_select_date)))
                .setType(new boolean[]{true, true, false, false, false, false})
                .isDialog(true)
                .setItemVisibleCount(2)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();
        // In dialog mode the container is stretched to full width and pinned to the bottom with no
        // side margins, so it slides up like a sheet over a screen dimmed by 0.3.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.widget_picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // One fast-click guard covers every button routed through this listener.
        if (CheckClickUtil.isFastClick()) return;
        if (v.getId() == R.id.wallet_transactions_title_back) {
            // Back first closes an open filter panel, and only finishes the activity when the
            // panel is already hidden.
            if (mFilterView.getVisibility() == View.VISIBLE) {
                hideFilterView();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.wallet_transactions_title || v.getId() == R.id.wallet_transactions_title_more) {
            // Filter options are fetched on the first open, and queryFilterConditionBack then
            // opens the panel. If the server returns no trade types, every tap fetches them again.
            if (mFilterBean1.isEmpty()) {
                present.queryFilterCondition();
            } else {
                showFilterView();
            }
        } else if (v.getId() == R.id.wallet_transactions_head) {
            // pvTime stays null until the static UI elements have loaded, so an early tap is
            // ignored.
            if (pvTime == null) return;
            pvTime.show();
        } else if (v.getId() == R.id.wallet_transactions_filter_reset) {
            // Reset only clears the panel's selections and amount fields; nothing is reloaded
            // until OK is pressed.
            adapter1.reset();
            adapter2.reset();
            mEtMin.setText("");
            mEtMax.setText("");
        } else if (v.getId() == R.id.wallet_transactions_filter_ok) {
            // When no trade type is chosen, chooseName is "", so the request carries an empty
            // trade type and the title falls back to the default history text.
            mRequest.tradeType = adapter1.chooseName;
            if (TextUtils.isEmpty(adapter1.chooseValue)) {
                mTitle.setText(getTitleText());
            } else {
                mTitle.setText(adapter1.chooseValue);
            }

            // An empty currency choice means all currencies; otherwise the request is narrowed to
            // the one chosen name.
            if (TextUtils.isEmpty(adapter2.chooseName)) {
                mRequest.paymentMethods = new ArrayList<>();
                for (SupportCurrency value : SupportCurrency.values()) {
                    mRequest.paymentMethods.add(value.name());
                }
            } else {
                mRequest.paymentMethods = new ArrayList<>();
                mRequest.paymentMethods.add(adapter2.chooseName);
            }
            // The raw field text is sent as typed and may be empty; NumberFormatUtil input filters
            // were put on both fields in initView.
            mRequest.minAmount = mEtMin.getText().toString();
            mRequest.maxAmount = mEtMax.getText().toString();
            // A changed filter always restarts from page 1 as a fresh load, so older pages are not
            // mixed with the new results.
            mRequest.pageNum = 1;
            hideFilterView();
            KeyboardUtils.hideSoftInput(this);
            present.billList(mRequest, true);
        }
    }

    @Override
    public void billListBack(PayBillListBean bean, boolean isFresh) {
        // A fresh load replaces the list and scrolls back to the top; a load-more page is appended
        // to what is already shown.
        if (isFresh) {
            mList.clear();
            mSvScroll.scrollTo(0, 0);
        }
        if (bean.dataList != null) {
            mList.addAll(bean.dataList);
        }

        mAdapter.notifyDataSetChanged();
        mHeadTitle.setText(mTime);
        setHeadInfo(bean);
        // The count shown is the server's total for the query, not the number of rows loaded so
        // far.
        mTotalInfo.setText(String.format("Total: %s Transactions", bean.total));
        if (mList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        mLoadingMore = false;
        mRefresh.finishLoadMore();
        // Another page is offered only when this one came back full. With pageSize 20, 20 rows
        // keep load-more on and 13 rows turn it off; a full last page leads to one extra request
        // that returns no rows.
        if (bean.dataList != null && bean.dataList.size() >= mRequest.pageSize) {
            mRefresh.setEnableLoadMore(true);
        } else {
            mRefresh.setEnableLoadMore(false);
        }
    }

    private void setHeadInfo(PayBillListBean bean) {
        // With no stats, both sides show the income and payout templates filled with "0", and
        // every GP part is hidden.
        if (bean.stats == null || bean.stats.isEmpty()) {
            String inMoney = getPayInText("0");
            String outMoney = getPayOutText("0");
            mHeadInMoney.setText(inMoney);
            mHeadInWith1.setVisibility(View.GONE);
            mHeadInGp.setVisibility(View.GONE);
            headInGpIv.setVisibility(View.GONE);
            mHeadOutMoney.setText(outMoney);
            mHeadOutWith1.setVisibility(View.GONE);
            mHeadOutGp.setVisibility(View.GONE);
            headOutGpIv.setVisibility(View.GONE);
            return;
        }
        boolean showgp = true;
        boolean showAed = true;
        // Reads the panel's current currency selection, which chooseItem changes on tap even
        // before OK is pressed. AED hides the GP parts and GP hides the AED amounts.
        if (adapter2 != null && adapter2.chooseName.equals(SupportCurrency.AED.name())) {
            showgp = false;
        } else if (adapter2 != null && adapter2.chooseName.equals(SupportCurrency.GP.name())) {
            showAed = false;
        }
        String inMoney = "";
        String outMoney = "";
        String inGp = "";
        String outGp = "";
        // Only AED and GP stats are used. AED amounts go through the income and payout templates,
        // while GP amounts are truncated to whole units. When AED is missing, its texts stay ""
        // and the money line is blank.
        for (BillStatInfo stat : bean.stats) {
            if (stat.currency.equals(SupportCurrency.AED.name())) {
                inMoney = getPayInText(" " + stat.currency + " " + NumberFormatUtil.fmtMicrometer(stat.incomeAmount.toString()));
                outMoney = getPayOutText(" " + stat.currency + " " + NumberFormatUtil.fmtMicrometer(stat.expenseAmount.toString()));
            } else if (stat.currency.equals(SupportCurrency.GP.name())) {
                inGp = GpUtils.GpToString(Gp.with(stat.incomeAmount.longValue()));
                outGp = GpUtils.GpToString(Gp.with(stat.expenseAmount.longValue()));
            }
        }
        mHeadInMoney.setText(inMoney);
        mHeadInGp.setText(inGp);
        mHeadInMoney.setVisibility(showAed ? View.VISIBLE : View.GONE);
        // The separator between the money and GP parts is shown only when both are shown.
        mHeadInWith1.setVisibility(showgp && showAed ? View.VISIBLE : View.GONE);
        mHeadInGp.setVisibility(showgp ? View.VISIBLE : View.GONE);
        headInGpIv.setVisibility(showgp ? View.VISIBLE : View.GONE);

        mHeadOutMoney.setText(outMoney);
        mHeadOutGp.setText(outGp);
        mHeadOutMoney.setVisibility(showAed ? View.VISIBLE : View.GONE);
        mHeadOutWith1.setVisibility(showgp && showAed ? View.VISIBLE : View.GONE);
        mHeadOutGp.setVisibility(showgp ? View.VISIBLE : View.GONE);
        headOutGpIv.setVisibility(showgp ? View.VISIBLE : View.GONE);
    }

    @Override
    public void queryFilterConditionBack(QueryFilterConditionBean response) {
        // The lists are refilled in place because the adapters hold these same list objects.
        mFilterBean1.clear();
        mFilterBean1.addAll(response.list);
        mFilterBean2.clear();
        mFilterBean2.addAll(response.paymentMethods);
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        showFilterView();
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void showModelError(ModelError ModelError) {
        // Undoes the page increment from onLoadMore, so the next load-more asks for the same page
        // again; fresh loads need no rollback.
        if (mLoadingMore) {
            mLoadingMore = false;
            mRequest.pageNum -= 1;
        }
        mRefresh.finishLoadMore();
        // Rows already shown stay on screen after a failure; the empty view appears only when
        // nothing has loaded.
        if (mList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }


    /**
     * Builds two three-column option grids that share spacing; the amount labels always show AED,
     * whichever currency is chosen.
     */
    private void initFilterView() {
        ((TextView) findViewById(R.id.wallet_filter_currency_min)).setText(SupportCurrency.AED.name());
        ((TextView) findViewById(R.id.wallet_filter_currency_max)).setText(SupportCurrency.AED.name());

        recyclerView1.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView1.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelOffset(R.dimen.dimens_8dp), getResources().getDimensionPixelOffset(R.dimen.dimens_10dp)));
        adapter1 = new MyAdapter(this, mFilterBean1);
        // A tap selects one option in that grid; tapping the already chosen option leaves it
        // selected, and only reset clears it.
        adapter1.setOnItemClickListner((view, i) -> {
            if (CheckClickUtil.isFastClick()) return;
            adapter1.chooseItem(i);
        });
        recyclerView1.setAdapter(adapter1);

        recyclerView2.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView2.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelOffset(R.dimen.dimens_8dp), getResources().getDimensionPixelOffset(R.dimen.dimens_10dp)));
        adapter2 = new MyAdapter(this, mFilterBean2);
        adapter2.setOnItemClickListner((view, i) -> {
            if (CheckClickUtil.isFastClick()) return;
            adapter2.chooseItem(i);
        });
        recyclerView2.setAdapter(adapter2);
    }

    private void showFilterView() {
        // adapter1 is null until initFilterView runs after the static elements load, so the panel
        // cannot open before then.
        if (adapter1 == null) return;
        // Tapping the title while the panel is open closes it, so the title works as a toggle.
        if (mFilterView.getVisibility() == View.VISIBLE) {
            hideFilterView();
            return;
        }
        closeView.setImageResource(R.drawable.widget_close);
        mTitleImg.setImageResource(R.drawable.widget_arrow_up);
        mFilterView.setVisibility(View.VISIBLE);
        mFilterView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.widget_slide_in_bottom));
    }

    private void hideFilterView() {
        // Switches the back icon back from the close icon and points the title arrow down again,
        // reversing showFilterView.
        closeView.setImageResource(R.drawable.widget_wallet_back);
        mTitleImg.setImageResource(R.drawable.widget_arrow_down);
        mFilterView.setVisibility(View.GONE);
        mFilterView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.widget_slide_out_bottom));
    }

    @Override
    public void onBackPressed() {
        // The system back button follows the same rule as the title-bar back button.
        if (mFilterView.getVisibility() == View.VISIBLE) {
            hideFilterView();
        } else {
            super.onBackPressed();
        }
    }


    // ----------------------------------------PageDyn---------------------------------------------------
    protected final PageDynDelegate mDelegate = new PageDynDelegate(this);

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    /**
     * Runs the setup that needs localized strings or the finished layout: paging, the month picker
     * and the filter grids.
     */
    @Override
    public void onFinishLoadStaticUIElement() {
        initRefreshView();
        initTimePicker();
        initFilterView();
    }

    @Override
    public PageID pageId() {
        // This id matches the "/sdk/wallet/transactions" prefix used by the string keys looked up
        // through the delegate.
        return PageID.with("/sdk/wallet/transactions");
    }

    /**
     * Only a successful result is applied; any key that is missing leaves that view's layout text
     * or earlier text unchanged.
     */
    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        result.rightValue().foreach(staticUIElement -> {
            staticUIElement.elementOfKey("/sdk/wallet/transactions/title_history").foreach(mTitle::setText);
            staticUIElement.elementOfKey("/sdk/wallet/transactions/transaction_types").foreach(((TextView) findViewById(R.id.wallet_transactions_filter_title1))::setText);
            staticUIElement.elementOfKey("/sdk/wallet/gp/payment_method").foreach(((TextView) findViewById(R.id.wallet_transactions_filter_title2))::setText);
            staticUIElement.elementOfKey("/sdk/wallet/gp/set_amount_range").foreach(((TextView) findViewById(R.id.wallet_set_amount_range))::setText);
            staticUIElement.elementOfKey("/sdk/wallet/gp/filter_min").foreach(mEtMin::setHint);
            staticUIElement.elementOfKey("/sdk/wallet/gp/filter_max").foreach(mEtMax::setHint);
            staticUIElement.elementOfKey("/sdk/wallet/gp/reset").foreach(((TextView) findViewById(R.id.wallet_transactions_filter_reset))::setText);
            staticUIElement.elementOfKey("/sdk/wallet/transactions/wallet_ok").foreach(((TextView) findViewById(R.id.wallet_transactions_filter_ok))::setText);
            staticUIElement.elementOfKey("/sdk/wallet/transactions/no_transactions").foreach(((TextView) findViewById(R.id.pxr_sdk_empty_text))::setText);
        });
    }


    private String getTitleText() {
        // Used when no trade type is chosen; falls back to the bundled resource string when the
        // delegate has no value for the key.
        return mDelegate.getStringByKey("/sdk/wallet/transactions/title_history", getString(R.string.wallet_transaction_history));
    }

    private String getPayInText(String msg) {
        // The localized text is used as a format template with msg put into it, for example "0" in
        // the no-stats case or " AED " followed by the formatted amount.
        return String.format(mDelegate.getStringByKey("/sdk/wallet/transactions/in_come", getString(R.string.wallet_transaction_income)), msg);
    }


    private String getPayOutText(String msg) {
        return String.format(mDelegate.getStringByKey("/sdk/wallet/transactions/pay_out", getString(R.string.wallet_transaction_payout)), msg);
    }


    // ----------------------------------------PageDyn---------------------------------------------------


    class MyAdapter extends BaseRvAdapter<QueryFilterConditionBean.FilterBean> {
        /**
         * chooseName is the key that goes into the request and drives the highlight; chooseValue
         * is the label shown in the title. Both are "" when nothing is chosen.
         */
        public String chooseValue = "";
        public String chooseName = "";

        public MyAdapter(Context context, List<QueryFilterConditionBean.FilterBean> dataArray) {
            super(context, dataArray, R.layout.wallet_transactions_filter_item);
        }

        /**
         * The option whose name equals chooseName is drawn with a green frame and bold green text;
         * every other option is drawn plain, so recycled views never keep a stale highlight.
         */
        @Override
        protected void bindData(BaseViewHolder viewHolder, QueryFilterConditionBean.FilterBean item, int i) {
            ((TextView) viewHolder.getView(R.id.wallet_transaction_item_text)).setText(item.value);
            if (StringUtil.strEquals(item.name, chooseName)) {
                viewHolder.getRootView().setBackgroundResource(R.drawable.widget_frame_2_07c160_round_0);
                TextView key = ((TextView) viewHolder.getView(R.id.wallet_transaction_item_text));
                key.setTextColor(PayWalletTransactionsActivity.this.getResources().getColor(R.color.widget_green_ff00a75d));
                key.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                viewHolder.getRootView().setBackgroundResource(R.drawable.widget_frame_1_ff_round_0);
                TextView key = ((TextView) viewHolder.getView(R.id.wallet_transaction_item_text));
                key.setTextColor(PayWalletTransactionsActivity.this.getResources().getColor(R.color.widget_black_d9));
                key.setTypeface(Typeface.DEFAULT);
            }

        }

        /**
         * Compares by the display value, so choosing an option whose label equals the current one
         * changes nothing; otherwise it stores both fields and redraws the whole grid.
         */
        public void chooseItem(int i) {
            if(chooseValue.equals(getDataArray().get(i).value)) return;
            chooseName = getDataArray().get(i).name;
            chooseValue = getDataArray().get(i).value;
            notifyDataSetChanged();
        }

        /**
         * Clears the selection, so the next OK sends no trade type and all currencies.
         */
        public void reset() {
            chooseName = "";
            chooseValue = "";
            notifyDataSetChanged();
        }
    }

}
