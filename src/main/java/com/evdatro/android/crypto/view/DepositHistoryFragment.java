/*
 * Shows a paged list of deposit orders for one calendar month, optionally narrowed to one coin.
 * The fragment keeps a single CryptoOrderHistoryFilter: its month range comes from mCalendar, its
 * page from pageParam and its coin from currentCoin. initData, pull-to-refresh, load-more, the
 * month picker and the filter dialog's OK button each change it and send a query to
 * DepositPresenter. Results come back through onQueryDepositHistorySuccess and
 * onQueryDepositHistoryFail, which use isRefresh to decide whether a page replaces or extends
 * orderInfoList, the list the adapter draws from. initData relies on the views bound in initView,
 * and the filter dialog relies on the presenter created in initData.
 */
package com.evdatro.android.crypto.view;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.crypto.domain.value.history.FilterBean;
import com.evdatro.android.crypto.presenter.DepositPresenter;
import com.evdatro.android.crypto.view.adapter.DepositHistoryAdapter;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.widget.filterView.FilterView;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderHistoryFilter;
import com.evdatro.android.hundun.dto.crypto.OrderHistoryPageParam;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositHistory;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositOrder;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DepositHistoryFragment extends BaseFragment
        implements View.OnClickListener, DepositPresenter.DepositCoinListView, DepositPresenter.DepositHistoryListView, DepositHistoryAdapter.OnItemClickListener {

    public static final String TAG = "DepositFragment";

    /**
     * Owned by the fragment and handed to the adapter in initData; it is cleared on a successful
     * refresh and appended to on load-more, then pushed back with adapter.updateData.
     */
    private final List<DepositOrder> orderInfoList = new ArrayList<>();
    /**
     * Month label in "MM-yyyy" form, for example "03-2024", shown in tv_date and updated by the
     * month picker.
     */
    private String currentMonth;
    /**
     * One request object reused across queries; startTime and endTime bound the selected month,
     * and includeAssetCode is null when all coins are wanted.
     */
    private final CryptoOrderHistoryFilter filter = new CryptoOrderHistoryFilter();
    /**
     * Shared by reference with filter.pageParam and with any request built in setFilter, so
     * changing number here changes every holder. Paging starts at 0 and moves up by one per
     * load-more.
     */
    private final OrderHistoryPageParam pageParam = new OrderHistoryPageParam();
    private static final int PAGE_SIZE = 20;

    private DepositPresenter presenter;

    private DepositHistoryAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout layout_empty;
    private TextView empty_title;
    private TextView tv_date;
    private PaybyIconfontTextView iv_filter;
    private TimePickerView timePickerView;
    /**
     * Holds the selected month; it seeds the first query's range and the picker's initial date.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private DialogPlus filterDialog;
    private FilterView coin;

    private final List<FilterBean> coinList = new ArrayList<>();
    /**
     * Status options, with "All" preselected as the first entry.
     */
    FilterBean[] statuslist = {
            new FilterBean(true, "All"),
            new FilterBean(false, "Completed"),
            new FilterBean(false, "Failed"),
            new FilterBean(false, "Pending"),
    };

    private SmartRefreshLayout refreshLayout;

    /**
     * Decides how the next successful result is applied: true replaces the list, false appends the
     * page.
     */
    private boolean isRefresh = true;
    private int num = 0;
    /**
     * "All" (compared ignoring case) means no coin filter; any other value is sent as
     * includeAssetCode.
     */
    private String currentCoin = "All";

    private final String currentStatus = "All";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed English locale keeps the label format from varying with the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-yyyy", Locale.ENGLISH);
        currentMonth = simpleDateFormat.format(new Date());

        mCalendar.setTimeInMillis(System.currentTimeMillis());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_deposit;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        iv_filter = (PaybyIconfontTextView) view.findViewById(R.id.iv_filter);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.crypto_refresh_layout);
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.crypto_recycler_view);
        empty_title = (TextView) view.findViewById(R.id.empty_title);
        empty_title.setText(StringResource.getStringByKey("crypto_no_transaction_record", R.string.crypto_no_transaction_record));
        tv_date.setOnClickListener(this);
        // Returns early when CheckClickUtil.isFastClick reports a rapid repeat tap, so bursts open
        // the dialog once.
        iv_filter.setOnClickListener(view1 -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "filter_other(deposit)");
            dispatchShowFilterDialog();
        });
    }

    private void dispatchShowFilterDialog() {
        final ViewHolder vh = new ViewHolder(R.layout.layout_dialog_crypto_history_filter);
        // The dialog is built and wired only on the first call and reused afterwards, so coin
        // keeps pointing at the same FilterView.
        if (filterDialog == null) {
            filterDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(vh)
                    .setShowTitle(false)
                    .create();

            View view = vh.getInflatedView();
            GBaseTitle title = view.findViewById(R.id.crypto_filter_title);
            title.removeStatusBarHeight();
            title.setRightIconClickListener(this);
            title.setLeftClickListener(v -> dismissFilterDialog());
            title.setRightIconClickListener(v -> dismissFilterDialog());
            title.setTitle(StringResource.getStringByKey("crypto_dialog_filter_title", R.string.crypto_dialog_filter_title));
            coin = view.findViewById(R.id.crypto_filter_coin);
            TextView reset = view.findViewById(R.id.tv_filter_reset);
            TextView ok = view.findViewById(R.id.tv_filter_ok);
            reset.setText(StringResource.getStringByKey("crypto_dialog_filter_reset", R.string.crypto_dialog_filter_reset));
            ok.setText(StringResource.getStringByKey("crypto_dialog_filter_OK", R.string.crypto_dialog_filter_OK));
            // Reset and OK are routed to this fragment's onClick, which tells them apart by view
            // id.
            reset.setOnClickListener(this);
            ok.setOnClickListener(this);
            coin.updateTitle(StringResource.getStringByKey("crypto_dialog_filter_coin", R.string.crypto_dialog_filter_coin));
        }
        showFilterDialog();
        // The coin list is requested again on every opening. The reply marks the currently applied
        // coin as selected, which drops any unconfirmed selection left from the last time the
        // dialog was open.
        presenter.queryCoinList(this);
    }

    private void showFilterDialog() {
        if (filterDialog != null && !filterDialog.isShowing()) {
            filterDialog.show();
        }
    }

    private void dismissFilterDialog() {
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
    }

    @Override
    protected void initData() {

        orderInfoList.clear();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DepositHistoryAdapter(getContext(), orderInfoList, this);
        recyclerView.setAdapter(adapter);

        presenter = new DepositPresenter();

        // filter and pageParam become the same page object here, so every later change to
        // filter.pageParam.number is a change to pageParam.
        filter.pageParam = pageParam;
        pageParam.number = 0;
        num = 0;
        pageParam.size = PAGE_SIZE;
        // The first query covers the month held in mCalendar, which onCreate set to the current
        // time.
        filter.startTime = CryptoDateUtil.getFirstDayInMonth(mCalendar.getTime());
        filter.endTime = CryptoDateUtil.getLastDayInMonth(mCalendar.getTime());

        isRefresh = true;
        filter.pageParam.number = 0;

        // Carries over a previously applied coin if initData runs again; otherwise the query asks
        // for all coins.
        if (!"All".equalsIgnoreCase(currentCoin)) {
            filter.includeAssetCode = currentCoin;
        } else {
            filter.includeAssetCode = null;
        }

        Log.e("LIB_CRYPTO", "开始查询");
        // Sent before the refresh and load-more listeners are attached, so the first page does not
        // depend on them.
        queryOrderHistory();

        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("LIB_CRYPTO", "onRefresh");
                // A refresh restarts at page 0, and the result replaces the list. setFilter
                // re-reads the applied coin.
                isRefresh = true;
                filter.pageParam.number = 0;
                setFilter();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("LIB_CRYPTO", "loadMore");
                // Load-more asks for the next page with the unchanged filter. If it fails,
                // onQueryDepositHistoryFail steps the number back.
                isRefresh = false;
                filter.pageParam.number++;
                queryOrderHistory();
            }
        });

        Log.e("LIB_CRYPTO", "initTimePicker111111");
        initTimePicker();
        Log.e("LIB_CRYPTO", "initTimePicker22222");
        tv_date.setText(currentMonth);
    }

    @Override
    public void onClick(View view) {
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_date) {
            CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "filter_date(deposit)");
            // The picker is built in initData, so the null check covers a tap arriving before
            // that.
            if (timePickerView != null) {
                timePickerView.show();
            }
        } else if (id == R.id.tv_filter_reset) {
            // Reset only moves the dialog's selection back to the first coin; nothing is queried
            // until OK is pressed.
            resetFilter();
        } else if (id == R.id.tv_filter_ok) {
            dismissFilterDialog();
            // The coin chosen in the dialog becomes currentCoin first, so setFilter builds the
            // request from the new choice.
            setCurrentFilter();
            setFilter();
        }
    }

    private void setCurrentFilter() {
        // Reads the label of the dialog's selected tab, so "All" clears the coin filter and
        // anything else becomes the asset code.
        currentCoin = coin.getSelectFilterTab().content;
    }

    private void queryOrderHistory() {
        // The empty view is hidden and the list shown as soon as the request is sent; the result
        // callback may switch them back.
        presenter.queryDepositHistoryList(filter, this);
        layout_empty.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the earliest selectable month is March 2021; the
        // latest is the current month.
        startDate.set(2021, 2, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(System.currentTimeMillis());

        timePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // 选中事件回调


                String time = unixTimestamp2Time(date.getTime(), "MM-yyyy");
                tv_date.setText(time);
                currentMonth = time;
                mCalendar.setTime(date);

                long newStartTime = CryptoDateUtil.getFirstDayInMonth(date);

                Log.d("LIB_CRYPTO", "oldStartTime: " + filter.startTime + ", newStartTime: " + newStartTime);

                // Picking the month already shown leaves the list alone. A different month resets
                // paging to 0 and reloads, so the results replace the old month's rows.
                if (filter.startTime != newStartTime) {
                    filter.startTime = newStartTime;
                    filter.endTime = CryptoDateUtil.getLastDayInMonth(date);
                    filter.pageParam.size = PAGE_SIZE;
                    num = 0;
                    isRefresh = true;

                    filter.pageParam.number = num;
                    queryOrderHistory();
                }
            }
        }).setRangDate(startDate, endDate).setDate(mCalendar)
                .setCancelText(StringResource.getStringByKey("crypto_cancel", R.string.crypto_cancel)).setCancelColor(ThemeUtils.getColor(getContext(), R.attr.pb_text_main))// 取消按钮文字
                .setSubmitText(StringResource.getStringByKey("crypto_ok", getString(R.string.crypto_ok))).setSubCalSize(17).setSubmitColor(ThemeUtils.getColor(getContext(), R.attr.pb_text_main))// 确认按钮文字颜色//确定按钮文字大小
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年和月
                .isDialog(true).setItemVisibleCount(2)
                .setLineSpacingMultiplier(2).isAlphaGradient(true).build();
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {

            // Full-width, content-height container pinned to the bottom, so the picker opens as a
            // bottom sheet.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.widget_picker_view_slide_anim);// 修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom,底部显示
                // Dims the screen behind the picker to 30 percent.
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Formats a millisecond timestamp with the given pattern.
     */
    public String unixTimestamp2Time(long milliseconds, String format) {
        // Example: 0 milliseconds with "MM-yyyy" gives "01-1970" in UTC; the result depends on the
        // device time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        return simpleDateFormat.format(new Date(milliseconds));
    }

    private void resetFilter() {
        // Selects index 0 of the loaded coin list. If the list is still empty, resetCoin returns
        // without change.
        resetCoin(0);
    }

    private void setFilter() {

        // A fresh request is built so that a coin is set on it only when one is chosen. For "All",
        // includeAssetCode stays at the new object's default while filter's copy is cleared.
        CryptoOrderHistoryFilter request = new CryptoOrderHistoryFilter();

        // This is the same page object as filter.pageParam, so the reset to 0 below also applies
        // to this request before it is sent.
        request.pageParam = filter.pageParam;
        request.endTime = filter.endTime;
        request.startTime = filter.startTime;

        if (!"All".equalsIgnoreCase(currentCoin)) {
            request.includeAssetCode = currentCoin;

            filter.includeAssetCode = request.includeAssetCode;
        } else {
            filter.includeAssetCode = null;
        }

        filter.pageParam.number = 0;
        num = 0;
        // Marks the result as a refresh, so the list is replaced rather than extended.
        isRefresh = true;

        presenter.queryDepositHistoryList(request, this);
    }

    private void resetCoin(int position) {
        // Out-of-range positions, including -1 and any position when the list is empty, leave the
        // selection as it is.
        if (position == -1 || position >= coinList.size()) {
            return;
        }
        List<FilterBean> tempList = new ArrayList<>();
        for (int i = 0; i < coinList.size(); i++) {
            FilterBean bean = coinList.get(i);
            // Exactly one entry ends up selected; for position 0 in a list of three, the flags
            // become true, false, false.
            if (i == position) {
                bean.isSelect = true;
            } else {
                bean.isSelect = false;
            }
            tempList.add(bean);
        }
        coin.updateFilterList(tempList);
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(getContext(), "", true);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onQueryCoinListSuccess(List<FilterBean> coinList) {
        // An empty reply keeps the previous list and selection in the dialog.
        if (!coinList.isEmpty()) {
            this.coinList.clear();
            for (int i = 0; i < coinList.size(); i++) {
                FilterBean bean = coinList.get(i);
                // Only the entry whose label equals the applied coin is marked. If currentCoin is
                // "All" and no entry has that label, none is marked.
                bean.isSelect = TextUtils.equals(bean.content, currentCoin);
                this.coinList.add(bean);

            }
            coin.updateFilterList(this.coinList);
        }
    }

    @Override
    public void onQueryCoinListFail(HundunError error) {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onQueryDepositHistorySuccess(DepositHistory depositHistory) {

        Log.d("LIB_CRYPTO", "onQueryOrderHistorySuccess: isRefresh: " + isRefresh + ", " + new Gson().toJson(depositHistory));
        // No items: after a refresh the empty view replaces the list, while after load-more the
        // rows stay and the footer reports that no more data exists.
        if (depositHistory.items == null || depositHistory.items.size() <= 0) {
            if (isRefresh) {
                layout_empty.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                layout_empty.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            layout_empty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            if (isRefresh) {
                // The list is cleared only once a refresh has returned data, so a failed refresh
                // keeps the rows that were already shown.
                orderInfoList.clear();
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }

            orderInfoList.addAll(depositHistory.items);
            adapter.updateData(orderInfoList);
        }
    }

    @Override
    public void onQueryDepositHistoryFail(HundunError error) {
        LoadingDialog.finishLoading();
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            // Undoes the increment made in onLoadMore; if page 2 fails, number goes back to 1, and
            // the next load-more asks for page 2 again.
            filter.pageParam.number--;
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(DepositOrder info) {
        Log.e("LIB_CRYPTO", "onItemClick: " + new Gson().toJson(info));
        gotoDepositDetailActivity(info);
    }

    private void gotoDepositDetailActivity(DepositOrder info) {
        // Repeated rapid taps open the detail screen only once.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), DepositDetailActivity.class);
        // The detail screen receives the order's id under the "id" key.
        intent.putExtra("id", info.id);
        startActivity(intent);
    }
}
