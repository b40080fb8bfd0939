/*
 * Shows a paged list of crypto withdrawal records for one month, with a month picker and a coin
 * and status filter dialog. Requests go through OrderHistoryPresenter, which answers through the
 * fragment's view callbacks. The isRefresh flag, set on each request path before the call, decides
 * whether a response replaces or extends orderInfoList. The filter field and its shared pageParam
 * carry the month bounds, page number and criteria between first load, pull-to-refresh, load-more,
 * month selection and the dialog's OK button. Tapping a row opens a detail activity with the
 * record's id.
 */
package com.evdatro.android.crypto.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.crypto.domain.value.history.FilterBean;
import com.evdatro.android.crypto.presenter.OrderHistoryPresenter;
import com.evdatro.android.crypto.view.adapter.WithdrawHistoryAdapter;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.widget.filterView.FilterView;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderHistory;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderHistoryFilter;
import com.evdatro.android.hundun.dto.crypto.OrderHistoryPageParam;
import com.evdatro.android.hundun.dto.crypto.withdraw.CryptoWithdrawDetailInfo;
import com.evdatro.android.hundun.dto.crypto.withdraw.CryptoWithdrawHistory;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.pickerview.builder.TimePickerBuilder;
import com.evdatro.android.widget.pickerview.listener.OnTimeSelectListener;
import com.evdatro.android.widget.pickerview.view.TimePickerView;
import com.evdatro.android.widget.refresh.SmartRefreshLayout;
import com.evdatro.android.widget.refresh.api.RefreshLayout;
import com.evdatro.android.widget.refresh.footer.ClassicsFooter;
import com.evdatro.android.widget.refresh.listener.OnLoadMoreListener;
import com.evdatro.android.widget.refresh.listener.OnRefreshListener;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click handler, presenter view and adapter item listener, so all three callback
 * routes land in this one instance.
 */
public class CryptoHistoryWithdrawFrag extends BaseFragment implements View.OnClickListener, OrderHistoryPresenter.OrderHistoryView, WithdrawHistoryAdapter.OnItemClickListener {

    public static final  String TAG           = "CryptoHistoryWithdrawFrag";
    /**
     * Rows per request; written into pageParam.size in initData and again on each month change.
     */
    private static final int    PAGE_SIZE = 20;

    /**
     * The same list instance is handed to the adapter in initData, then cleared on refresh
     * responses and extended on load-more responses.
     */
    private List<CryptoWithdrawDetailInfo> orderInfoList  = new ArrayList<>();
    /**
     * True makes the next successful response replace the list and end a refresh; false makes it
     * append and end a load-more.
     */
    private boolean                        isRefresh      = true;
    /**
     * Reset to zero together with the page number; load-more increments filter.pageParam.number
     * directly and leaves this at zero.
     */
    private int                            num            = 0;
    /**
     * Label text for tv_date, two-digit month, a dash, then the four-digit year, in the same
     * pattern the picker writes.
     */
    private String                         currentMonth;
    /**
     * The month whose first and last day bound the query; the picker also opens on it.
     */
    private Calendar                       mCalendar      = Calendar.getInstance();
    private TimePickerView timePickerView;
    private PaybyIconfontTextView iv_filter;
    private TextView tv_date;
    private OrderHistoryPresenter presenter;
    /**
     * The live query. After initData, filter.pageParam and pageParam are one object, so a page
     * change through either name affects both.
     */
    private CryptoOrderHistoryFilter filter     = new CryptoOrderHistoryFilter();
    private OrderHistoryPageParam    pageParam  = new OrderHistoryPageParam();
    private RecyclerView recyclerView;
    private WithdrawHistoryAdapter adapter;
    private LinearLayout layout_empty;
    private TextView empty_title;
    private SmartRefreshLayout refreshLayout;

    /************************* filter dialog begin ***************************/
    private DialogPlus filterDialog;
    /**
     * type is hidden each time the dialog opens; only status and coin are ever read back.
     */
    private FilterView type, status, coin;

    /**
     * The first entry starts selected; the value "All" is turned into a null criterion wherever
     * the query is built.
     */
    FilterBean[] statuslist = new FilterBean[]{
            new FilterBean(true, "All"),
            new FilterBean(false, "Completed"),
            new FilterBean(false, "Failed"),
            new FilterBean(false, "Pending")
    };


    /**
     * Filled from the presenter's coin list, with the entry matching currentCoin marked selected.
     */
    private List<FilterBean> coinList       = new ArrayList<>();
    /**
     * The applied coin and status; they change only when OK copies the dialog tabs into them, and
     * "All" is compared case-insensitively.
     */
    private String           currentCoin    = "All";
    private String           currentStatus  = "All";
    /************************* filter dialog end ***************************/


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // English locale keeps the month digits and pattern identical to those produced by
        // unixTimestamp2Time.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format1 = new SimpleDateFormat("MM-yyyy", Locale.ENGLISH);
        currentMonth = format1.format(new Date());
        mCalendar.setTimeInMillis(System.currentTimeMillis());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_frag_order_history_withdraw;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        tv_date = rootView.findViewById(R.id.tv_date);
        iv_filter = rootView.findViewById(R.id.iv_filter);
        refreshLayout = rootView.findViewById(R.id.crypto_refresh_layout);
        layout_empty = rootView.findViewById(R.id.layout_empty);
        recyclerView = rootView.findViewById(R.id.crypto_recycler_view);
        empty_title = rootView.findViewById(R.id.empty_title);
        empty_title.setText(StringResource.getStringByKey("crypto_no_transaction_record", R.string.crypto_no_transaction_record));

        tv_date.setOnClickListener(this);
        // Fast-click guard drops rapid repeats, then records a click event and opens the filter
        // dialog.
        iv_filter.setOnClickListener(v -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "filter_other(withdraw)");
            dispatchShowFilterDialog();
        });
    }

    @Override
    protected void initData() {
        // Cleared before the adapter is built around it, so a repeated initData starts from an
        // empty list.
        orderInfoList.clear();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WithdrawHistoryAdapter(getContext(), orderInfoList, this);
        recyclerView.setAdapter(adapter);
        presenter = new OrderHistoryPresenter(this);
        // Links the shared page object into filter; every later page change goes through this
        // reference.
        filter.pageParam = pageParam;
        pageParam.number = num = 0;
        pageParam.size = PAGE_SIZE;
        // Month bounds come from mCalendar, which onCreate set to the current time.
        filter.startTime = CryptoDateUtil.getFirstDayInMonth(mCalendar.getTime());
        filter.endTime = CryptoDateUtil.getLastDayInMonth(mCalendar.getTime());
        isRefresh = true;
        filter.pageParam.number = 0;

        // "All" becomes null so that no asset or status criterion is sent.
        if (!"All".equalsIgnoreCase(currentCoin)) {
            filter.includeAssetCode = currentCoin;
        } else {
            filter.includeAssetCode = null;
        }
        if (!"All".equalsIgnoreCase(currentStatus)) {
            filter.includeStatus = currentStatus;
        } else {
            filter.includeStatus = null;
        }
        Log.e("LIB_CRYPTO",  "开始查询");
        // The first query runs with isRefresh true, so its result replaces whatever the list held.
        queryOrderHistory();

        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.e("LIB_CRYPTO", "onRefresh");
                isRefresh = true;
                // Refresh restarts at page zero and goes through setFilter, which rebuilds the
                // criteria from currentCoin and currentStatus.
                filter.pageParam.number = 0;
                setFilter();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //上拉加载
                Log.e("LIB_CRYPTO", "loadMore");
                // Append mode; the page number is bumped on the shared object and the query reuses
                // filter, which setFilter keeps in step with the applied criteria.
                isRefresh = false;
                filter.pageParam.number += 1;
                queryOrderHistory();
            }
        });
        Log.e("LIB_CRYPTO", "initTimePicker111111");
        initTimePicker();
        Log.e("LIB_CRYPTO", "initTimePicker22222");
        tv_date.setText(currentMonth);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the date label and the dialog's reset and OK buttons; fast repeats
        // are dropped.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_date) {//时间选择点击
            CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "filter_date(withdraw)");
            if (timePickerView != null) {
                timePickerView.show();
            }
        } else if (id == R.id.tv_filter_reset) {
            resetFilter();
        } else if (id == R.id.tv_filter_ok) {
            // setCurrentFilter must run before setFilter, or the query would still use the
            // previously applied coin and status.
            dismissFilterDialog();
            setCurrentFilter();
            setFilter();
        }


    }

    /**
     * Needs coin and status views, which exist only after the dialog has been opened once; both
     * values come from the currently selected tabs.
     */
    private void setCurrentFilter() {
        currentCoin = coin.getSelectFilterTab().content;
        currentStatus = status.getSelectFilterTab().content;
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(getContext(), "", false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    /**
     * Left empty; this screen's results arrive through onQueryWithdrawHistorySuccess and
     * onQueryWithdrawHistoryFail.
     */
    @Override
    public void onQueryOrderHistorySuccess(CryptoOrderHistory cryptoOrderHistory) {

    }

    @Override
    public void onQueryOrderHistoryFail(HundunError error) {

    }


    @Override
    public void onQueryCoinListSuccess(List<FilterBean> coinList) {
        // An empty reply is ignored and the old tabs stay. Otherwise each bean is marked by exact
        // text match against the applied coin, so a reopened dialog shows the coin in effect
        // rather than an unconfirmed pick.
        if (!coinList.isEmpty()) {
            this.coinList.clear();
            for (int i = 0; i < coinList.size(); i++) {
                FilterBean bean = coinList.get(i);
                if (TextUtils.equals(bean.content, currentCoin)) {
                    bean.isSelect = true;
                } else {
                    bean.isSelect = false;
                }
                this.coinList.add(bean);
            }
            coin.updateFilterList(this.coinList);
        }
    }

    @Override
    public void onQueryCoinListFail(HundunError error) {
        showErrorToast(error);
    }

    @Override
    public void onQueryWithdrawHistorySuccess(CryptoWithdrawHistory cryptoWithdrawHistory) {
        Log.d("LIB_CRYPTO", "onQueryOrderHistorySuccess: isRefresh: " + isRefresh + ", " + new Gson().toJson(cryptoWithdrawHistory));
        // With rows, a refresh clears first and a load-more appends. For example, a first page of
        // 20 followed by a load-more of 5 leaves 25 rows.
        if (cryptoWithdrawHistory.items != null && cryptoWithdrawHistory.items.size() > 0) {
            layout_empty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            if (isRefresh) {
                orderInfoList.clear();
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            orderInfoList.addAll(cryptoWithdrawHistory.items);
            adapter.updateData(orderInfoList);
        } else { //没有历史数据
            // No rows on a refresh shows the empty layout; no rows on a load-more keeps the list
            // shown. Both mark that no more data follows.
            if (isRefresh) {
                layout_empty.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                layout_empty.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void onQueryWithdrawHistoryFail(HundunError error) {
        showErrorToast(error);
        // Ends whichever gesture started the request, then shows the empty layout and hides the
        // list in both cases.
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        layout_empty.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    private void showErrorToast(HundunError error) {
        // A toast is shown only when the error carries a message.
        if (error.message.isSome()) {
            Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Queries with filter itself and hides the empty layout before any response arrives.
     */
    private void queryOrderHistory() {
        presenter.queryWithdrawHistory(filter);
        layout_empty.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    //时间选择器
    private void initTimePicker() {
        // The picker is limited to a fixed first month up to now; Calendar months are zero-based,
        // so the month argument 2 means the third month.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2021, 2, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(System.currentTimeMillis());
        OnTimeSelectListener listener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The label and mCalendar follow every pick, even when the month is unchanged.
                String time = unixTimestamp2Time(date.getTime(), "MM-yyyy");
                tv_date.setText(time);
                currentMonth = time;
                mCalendar.setTime(date);
                long t = CryptoDateUtil.getFirstDayInMonth(date);
                Log.d("LIB_CRYPTO", "oldStartTime: " + filter.startTime + ", newStartTime: " + t);
                // A query runs only when the month start differs, so picking the same month sends
                // nothing. The query keeps the coin and status already in filter, and isRefresh
                // true makes its result replace the list.
                if (filter.startTime != t) {
                    filter.startTime = t;
                    filter.endTime = CryptoDateUtil.getLastDayInMonth(date);
                    filter.pageParam.size = PAGE_SIZE;
                    num = 0;
                    isRefresh = true;
                    filter.pageParam.number = num;
                    presenter.queryWithdrawHistory(filter);
                }
            }
        };
        // Only the first two wheels are turned on, so the picker chooses a year and month without
        // a day or time.
        timePickerView = new TimePickerBuilder(getContext(), listener).setRangDate(startDate, endDate).setDate(mCalendar)
                .setCancelText(StringResource.getStringByKey("crypto_cancel", R.string.crypto_cancel)).setCancelColor(ThemeUtils.getColor(getActivity(), R.attr.pb_text_main)).setSubmitText(StringResource.getStringByKey("crypto_ok", getString(R.string.crypto_ok)))
                .setSubCalSize(17).setSubmitColor(ThemeUtils.getColor(getActivity(), R.attr.pb_text_main))
                .setType(new boolean[]{true, true, false, false, false, false}).isDialog(true).setItemVisibleCount(2).setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true).build();
        // In dialog mode the picker is pinned to the bottom at full width, slides in and dims the
        // screen behind it to 0.3.
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.widget_picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    // 时间戳转time
    public String unixTimestamp2Time(long timestamp, String pattern) {
        // A new formatter is built on each call rather than sharing one across calls.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return sdf.format(new Date(timestamp));
    }

    private void dispatchShowFilterDialog() {
        // A ViewHolder is created on every call but used only the first time, when the dialog and
        // its views are built and kept for reuse.
        ViewHolder vh = new ViewHolder(R.layout.layout_dialog_crypto_history_filter);
        if (filterDialog == null) {
            filterDialog = DialogPlus.newDialog(getContext()).setContentHolder(vh).setShowTitle(false).create();
            View v = vh.getInflatedView();
            GBaseTitle title = v.findViewById(R.id.crypto_filter_title);
            title.removeStatusBarHeight();
            title.setRightIconClickListener(this);
            // Both title icons close the dialog without applying anything.
            title.setLeftClickListener(v1 -> dismissFilterDialog());
            title.setRightIconClickListener(v1 -> dismissFilterDialog());
            title.setTitle(StringResource.getStringByKey("crypto_dialog_filter_title", R.string.crypto_dialog_filter_title));

            type = v.findViewById(R.id.crypto_filter_type);
            status = v.findViewById(R.id.crypto_filter_status);
            coin = v.findViewById(R.id.crypto_filter_coin);


            TextView reset = v.findViewById(R.id.tv_filter_reset);
            TextView ok = v.findViewById(R.id.tv_filter_ok);
            reset.setText(StringResource.getStringByKey("crypto_dialog_filter_reset", R.string.crypto_dialog_filter_reset));
            ok.setText(StringResource.getStringByKey("crypto_dialog_filter_OK", R.string.crypto_dialog_filter_OK));

            reset.setOnClickListener(this);
            ok.setOnClickListener(this);

            type.updateTitle(StringResource.getStringByKey("crypto_dialog_filter_type", R.string.crypto_dialog_filter_type));
            status.updateTitle(StringResource.getStringByKey("crypto_dialog_filter_status", R.string.crypto_dialog_filter_status));
            coin.updateTitle(StringResource.getStringByKey("crypto_dialog_filter_coin", R.string.crypto_dialog_filter_coin));
        }

        type.visibleTabView(View.GONE);

        // The status tabs are refilled from statuslist each time the dialog opens.
        status.updateFilterList(Arrays.asList(statuslist));

        showFilterDialog();
        // Coin tabs are requested after the dialog is shown and update when onQueryCoinListSuccess
        // arrives.
        presenter.queryCoinList();
    }

    private void showFilterDialog() {
        // Skips a second show while already visible; dismissFilterDialog below mirrors this guard.
        if (filterDialog == null || filterDialog.isShowing()) {
            return;
        }
        filterDialog.show();
    }

    private void dismissFilterDialog() {
        if (filterDialog == null || !filterDialog.isShowing()) {
            return;
        }
        filterDialog.dismiss();
    }

    @Override
    public void onItemClick(CryptoWithdrawDetailInfo orderInfo) {
        Log.e("LIB_CRYPTO", "onItemClick: " + new Gson().toJson(orderInfo));
        goToWithDrawDetailActivity(orderInfo);
    }


    private void goToWithDrawDetailActivity(CryptoWithdrawDetailInfo orderInfo) {
        // Fast-click guard stops a double tap from opening two detail screens; only the record id
        // is passed on.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), CryptoWithdrawResultAct.class);
        intent.putExtra("id", orderInfo.id);
        startActivity(intent);
    }

    /**
     * Resets only the dialog selection. currentCoin and currentStatus keep their values until OK
     * copies the tabs into them.
     */
    private void resetFilter() {
        status.resetData(Arrays.asList(statuslist));
        // Position 0 selects the first coin entry returned by the presenter.
        resetCoin(0);
    }


    /**
     * Builds a fresh request but shares the one pageParam object, then copies the coin and status
     * back into filter. Later load-more pages therefore query with the same criteria.
     */
    private void setFilter() {
        CryptoOrderHistoryFilter request = new CryptoOrderHistoryFilter();
        request.pageParam = this.filter.pageParam;
        request.endTime = this.filter.endTime;
        request.startTime = this.filter.startTime;
        // Request fields start null, so "All" leaves them null. Copying them back makes filter
        // null for that criterion too, and load-more then sends none.
        if (!"All".equalsIgnoreCase(currentCoin)) {
            request.includeAssetCode = currentCoin;
        }
        this.filter.includeAssetCode = request.includeAssetCode;
        if (!"All".equalsIgnoreCase(currentStatus)) {
            request.includeStatus = currentStatus;
        }
        this.filter.includeStatus = request.includeStatus;
        // Resetting the shared page object also resets filter's page, so a later load-more
        // continues from page 1.
        filter.pageParam.number = 0;
        num = 0;
        isRefresh = true;
        presenter.queryWithdrawHistory(request);
    }

    /**
     * A position of -1 or past the end is ignored. So with no coins loaded, a reset leaves the
     * coin tabs as they were.
     */
    private void resetCoin(int position) {
        if (position == -1 || position >= this.coinList.size()) {
            return;
        }
        // The new list holds the same bean objects, so the flags set here also change coinList.
        List<FilterBean> tempList = new ArrayList<>();
        for (int i = 0; i < coinList.size(); i++) {
            FilterBean bean = coinList.get(i);
            // Only the tab changes here. currentCoin and the query wait for OK.
            if (i == position) {
                bean.isSelect = true;
            } else {
                bean.isSelect = false;
            }
            tempList.add(bean);
        }
        coin.updateFilterList(tempList);
    }
}
