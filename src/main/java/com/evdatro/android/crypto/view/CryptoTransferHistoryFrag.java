/*
 * Shows a paged list of crypto transfer orders for one calendar month, narrowed by coin and
 * status, and opens a detail screen when a row is tapped. initData builds the shared filter from
 * the month in mCalendar plus currentCoin and currentStatus, then the presenter queries transfers
 * and answers through onQueryTransferHistorySuccess or onQueryTransferHistoryFail.
 * Pull-to-refresh, the month picker and the filter dialog's OK button each restart at page 0 with
 * isRefresh set, while load-more advances the page number in the shared pageParam. The isRefresh
 * flag set before each request decides whether the reply replaces or extends the list, so it must
 * be set before the query is issued.
 */
package com.evdatro.android.crypto.view;

import android.app.Dialog;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.crypto.domain.value.history.FilterBean;
import com.evdatro.android.crypto.presenter.OrderHistoryPresenter;
import com.evdatro.android.crypto.view.adapter.TransferHistoryAdapter;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.widget.filterView.FilterView;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderHistory;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderHistoryFilter;
import com.evdatro.android.hundun.dto.crypto.OrderHistoryPageParam;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferHistoryList;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferOrderInfo;
import com.evdatro.android.hundun.dto.crypto.withdraw.CryptoWithdrawHistory;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.pickerview.builder.TimePickerBuilder;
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

public class CryptoTransferHistoryFrag extends BaseFragment implements View.OnClickListener, TransferHistoryAdapter.OnItemClickListener, OrderHistoryPresenter.TransferView {
    public static final String TAG = "CryptoHistoryWithdrawFrag";

    /**
     * Backing list handed to the adapter; a non-empty refresh reply replaces its contents and a
     * non-empty load-more page is appended to it.
     */
    private final List<TransferOrderInfo> orderInfoList = new ArrayList<>();

    /**
     * Filter reused for load-more requests; after initData its pageParam is the same object as the
     * pageParam field, so a page change made through either name is seen by both.
     */
    private final CryptoOrderHistoryFilter filter = new CryptoOrderHistoryFilter();
    private final OrderHistoryPageParam pageParam = new OrderHistoryPageParam();
    /**
     * Month being shown: onCreate sets it to now and the picker callback moves it to the chosen
     * date, and it seeds both the query range and the picker's initial selection.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Coin options for the filter dialog, refilled from each non-empty coin-list reply and
     * reselected by resetCoin.
     */
    private final List<FilterBean> coinList = new ArrayList<>();

    private static final int PAGE_SIZE = 20;

    private FilterView type;
    private FilterView status;
    private FilterView coin;

    private TextView tv_date;
    private String currentMonth;
    private PaybyIconfontTextView iv_filter;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TransferHistoryAdapter adapter;

    private DialogPlus filterDialog;
    private TimePickerView timePickerView;

    private LinearLayout layout_empty;
    private TextView empty_title;

    /**
     * True when the pending reply should replace the list and end a refresh, false when it should
     * be appended and end a load-more.
     */
    private boolean isRefresh = true;

    private OrderHistoryPresenter presenter;

    /**
     * Kept at 0 beside each page reset; the picker callback copies it into the page number.
     */
    private int num = 0;

    /**
     * Status options for the dialog; the first entry, "All", starts selected, and choosing it
     * sends no status restriction.
     */
    FilterBean[] statuslist = new FilterBean[]{
            new FilterBean(true, "All"),
            new FilterBean(false, "Completed"),
            new FilterBean(false, "Failed"),
            new FilterBean(false, "Pending")
    };

    /**
     * Selections applied to queries; they change only when OK is pressed in the filter dialog, and
     * "All" (any case) means the matching filter field is sent as null.
     */
    private String currentCoin = "All";
    private String currentStatus = "All";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The label uses a month-then-year pattern with an English locale, matching the format the
        // picker callback writes back into tv_date.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-yyyy", Locale.ENGLISH);
        currentMonth = sdf.format(new Date());

        mCalendar.setTimeInMillis(System.currentTimeMillis());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_frag_order_history_transfer;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv_date = view.findViewById(R.id.tv_date);
        iv_filter = view.findViewById(R.id.iv_filter);
        refreshLayout = view.findViewById(R.id.crypto_refresh_layout);
        layout_empty = view.findViewById(R.id.layout_empty);
        recyclerView = view.findViewById(R.id.crypto_recycler_view);
        empty_title = view.findViewById(R.id.empty_title);
        empty_title.setText(StringResource.getStringByKey("crypto_no_transaction_record", R.string.crypto_no_transaction_record));

        tv_date.setOnClickListener(this);

        iv_filter.setOnClickListener(view1 -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }

            CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "filter_other(transfer)");

            dispatchShowFilterDialog();
        });
    }

    @Override
    protected void initData() {
        orderInfoList.clear();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TransferHistoryAdapter(getContext(), orderInfoList, this);
        recyclerView.setAdapter(adapter);

        presenter = new OrderHistoryPresenter(this);

        // Linking filter to pageParam here is what lets tempFilter in setFilter share the same
        // page object later.
        filter.pageParam = pageParam;
        pageParam.number = 0;
        num = 0;
        pageParam.size = PAGE_SIZE;
        // The query range spans the first to the last day of the month in mCalendar, as computed
        // by CryptoDateUtil.
        filter.startTime = CryptoDateUtil.getFirstDayInMonth(mCalendar.getTime());
        filter.endTime = CryptoDateUtil.getLastDayInMonth(mCalendar.getTime());

        isRefresh = true;
        filter.pageParam.number = 0;

        // Restores the applied coin and status into the filter, so a view rebuilt after OK was
        // pressed queries with the same choices.
        if ("All".equalsIgnoreCase((currentCoin))) {
            filter.includeAssetCode = null;
        } else {
            filter.includeAssetCode = currentCoin;
        }

        if ("All".equalsIgnoreCase(currentStatus)) {
            filter.includeStatus = null;
        } else {
            filter.includeStatus = currentStatus;
        }
        Log.e("LIB_CRYPTO", "开始查询");
        // The first page is requested before the refresh listeners are attached; isRefresh is
        // already true, so the reply replaces the list.
        queryOrderHistory();
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Pull-to-refresh goes through setFilter, which rebuilds the request from currentCoin and
        // currentStatus and restarts at page 0.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.e("LIB_CRYPTO", "onRefresh");
                isRefresh = true;
                filter.pageParam.number = 0;
                setFilter();
            }
        });
        // Load-more bumps the shared page number and reuses filter as it stands; a failed load
        // undoes the bump in onQueryTransferHistoryFail.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                Log.e("LIB_CRYPTO", "loadMore");
                isRefresh = false;
                filter.pageParam.number++;
                queryOrderHistory();
            }
        });

        Log.e("LIB_CRYPTO", "initTimePicker111111");
        // The picker is built after presenter exists, because its confirm callback calls presenter
        // directly.
        initTimePicker();
        Log.e("LIB_CRYPTO", "initTimePicker22222");
        tv_date.setText(currentMonth);
    }

    @Override
    public void onClick(View v) {
        // One fast-click guard covers the date label and both dialog buttons, since they all share
        // this listener.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_date) {
            CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "filter_date(transfer)");

            if (timePickerView != null) {
                // timePickerView is null only until initData has run initTimePicker.
                timePickerView.show();
            }
        } else if (id == R.id.tv_filter_reset) {
            resetFilter();

        } else if (id == R.id.tv_filter_ok) {
            // The dialog closes first, then the selections are copied into currentCoin and
            // currentStatus, and only then does setFilter read them to build the request.
            dismissFilterDialog();
            setCurrentFilter();
            setFilter();

        }
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(getContext(), "", false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onQueryOrderHistorySuccess(CryptoOrderHistory model) {

    }

    @Override
    public void onQueryOrderHistoryFail(HundunError error) {

    }

    @Override
    public void onQueryCoinListSuccess(List<FilterBean> list) {
        // An empty reply leaves the previous coinList and the dialog's options untouched.
        if (list.isEmpty()) {
            return;
        }
        coinList.clear();
        for (int i = 0; i < list.size(); i++) {
            FilterBean filterBean = list.get(i);
            // Marks as selected the coin whose content equals the applied currentCoin, so
            // reopening the dialog shows the last applied choice rather than an unconfirmed one.
            filterBean.isSelect = TextUtils.equals(filterBean.content, currentCoin);
            coinList.add(filterBean);
        }
        // coin is assigned in dispatchShowFilterDialog, which is also the only place the coin list
        // is requested, so the view exists by the time this reply arrives.
        coin.updateFilterList(coinList);
    }

    @Override
    public void onQueryCoinListFail(HundunError error) {
        showToast(error);
    }

    @Override
    public void onQueryWithdrawHistorySuccess(CryptoWithdrawHistory history) {

    }

    @Override
    public void onQueryWithdrawHistoryFail(HundunError error) {

    }

    @Override
    public void onQueryTransferHistorySuccess(TransferHistoryList list) {
        Log.d("LIB_CRYPTO", "onQueryOrderHistorySuccess: isRefresh: " + isRefresh + ", " + new Gson().toJson(list));

        // A non-empty page hides the empty view; on refresh the old rows are dropped first,
        // otherwise the page is appended to what was already loaded.
        if (null != list.items && list.items.size() > 0) {
            layout_empty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            if (isRefresh) {
                orderInfoList.clear();
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            orderInfoList.addAll(list.items);
            adapter.updateData(orderInfoList);
        } else {
            // An empty reply on refresh shows the empty view and hides the list; an empty reply on
            // load-more keeps the list visible and marks that no more pages exist.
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
    public void onQueryTransferHistoryFail(HundunError error) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            // Undoing the increment from onLoadMore means the next load-more asks for the same
            // page again instead of skipping one.
            filter.pageParam.number--;
            refreshLayout.finishLoadMore();
        }
        showToast(error);
    }

    public void showToast(HundunError error) {
        // The toast appears only when the error carries a message; errors without one fail
        // silently.
        if (error.message.isSome()) {
            Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
        }
    }

    private void queryOrderHistory() {
        // The empty view is hidden while the request is in flight; the success callback decides
        // whether to show it again.
        presenter.queryTransferHistory(filter, this);
        layout_empty.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(2021, 2, 1);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(System.currentTimeMillis());

        // Runs when the user confirms a month: it updates the label, currentMonth and mCalendar
        // every time, but queries only when the month actually changed.
        timePickerView = new TimePickerBuilder(getContext(), (date, v) -> {
            String time = unixTimestamp2Time(date.getTime(), "MM-yyyy");
            tv_date.setText(time);
            currentMonth = time;

            mCalendar.setTime(date);

            long newStartTime = CryptoDateUtil.getFirstDayInMonth(date);
            Log.d("LIB_CRYPTO", "oldStartTime: " + filter.startTime + ", newStartTime: " + newStartTime);
            //月份不同才会重新加载
            if (filter.startTime != newStartTime) {
                filter.startTime = newStartTime;
                filter.endTime = CryptoDateUtil.getLastDayInMonth(date);

                filter.pageParam.size = PAGE_SIZE;

                num = 0;
                isRefresh = true;
                filter.pageParam.number = num;

                // This calls the presenter directly rather than through queryOrderHistory, so the
                // empty-view visibility is left as it was until the reply arrives.
                presenter.queryTransferHistory(filter, this);
            }
        })
                .setRangDate(startDate, endDate)
                .setDate(mCalendar)
                .setCancelText(StringResource.getStringByKey("crypto_cancel", R.string.crypto_cancel))
                .setCancelColor(ThemeUtils.getColor(getContext(), R.attr.pb_text_main))
                .setSubmitText(StringResource.getStringByKey("crypto_ok", getString(R.string.crypto_ok)))
                .setSubCalSize(17)
                .setSubmitColor(ThemeUtils.getColor(getContext(), R.attr.pb_text_main))
                .setType(new boolean[]{true, true, false, false, false, false})
                .isDialog(true)
                .setItemVisibleCount(2)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // When the picker runs as a dialog, it is stretched to full width and pinned to the bottom
        // of the screen with a slide animation and a light dim.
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
                dialogWindow.setWindowAnimations(R.style.widget_picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    public String unixTimestamp2Time(long unixTimestamp, String format) {
        // The value is handed straight to Date(long), so callers pass milliseconds, as the picker
        // does with date.getTime().
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        Date date1 = new Date(unixTimestamp);
        return simpleDateFormat.format(date1);
    }

    private void dispatchShowFilterDialog() {
        ViewHolder holder = new ViewHolder(R.layout.layout_dialog_crypto_history_filter);
        // The dialog and its views are built once and reused; later calls only refresh the option
        // lists, show it and reload coins.
        if (filterDialog == null) {
            filterDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(holder)
                    .setShowTitle(false)
                    .create();
            View view = holder.getInflatedView();
            GBaseTitle title = view.findViewById(R.id.crypto_filter_title);
            title.removeStatusBarHeight();
            title.setRightIconClickListener(this);

            title.setLeftClickListener((view12) -> dismissFilterDialog());
            title.setRightIconClickListener(view1 -> dismissFilterDialog());
            title.setTitle(StringResource.getStringByKey("crypto_dialog_filter_title", R.string.crypto_dialog_filter_title));

            type = view.findViewById(R.id.crypto_filter_type);
            status = view.findViewById(R.id.crypto_filter_status);
            coin = view.findViewById(R.id.crypto_filter_coin);

            TextView reset = view.findViewById(R.id.tv_filter_reset);
            TextView ok = view.findViewById(R.id.tv_filter_ok);

            reset.setText(StringResource.getStringByKey("crypto_dialog_filter_reset", R.string.crypto_dialog_filter_reset));
            ok.setText(StringResource.getStringByKey("crypto_dialog_filter_OK", R.string.crypto_dialog_filter_OK));

            reset.setOnClickListener(this);
            ok.setOnClickListener(this);

            type.updateTitle(StringResource.getStringByKey("crypto_dialog_filter_type", R.string.crypto_dialog_filter_type));
            status.updateTitle(StringResource.getStringByKey("crypto_dialog_filter_status", R.string.crypto_dialog_filter_status));
            coin.updateTitle(StringResource.getStringByKey("crypto_dialog_filter_coin", R.string.crypto_dialog_filter_coin));
        }
        // The type row is hidden and the status options are reloaded from statuslist on every
        // open.
        type.visibleTabView(View.GONE);
        status.updateFilterList(Arrays.asList(statuslist));
        showFilterDialog();
        // Coins are fetched after the dialog is shown; onQueryCoinListSuccess fills the coin row
        // when the reply arrives.
        presenter.queryCoinList();
    }

    private void showFilterDialog() {
        if (null != filterDialog && !filterDialog.isShowing()) {
            filterDialog.show();
        }
    }

    private void dismissFilterDialog() {
        if (null != filterDialog && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(TransferOrderInfo info) {
        Log.e("LIB_CRYPTO", "onItemClick: " + new Gson().toJson(info));
        gotoTransferDetailActivity(info);
    }

    private void gotoTransferDetailActivity(TransferOrderInfo info) {
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        // The detail screen receives only the order id and a true flag, not the whole
        // TransferOrderInfo.
        CryptoTransferDetailActivity.start(getContext(), info.id, true);
    }

    private void resetFilter() {
        // Reset changes only what the dialog shows; currentCoin and currentStatus keep their
        // values until OK is pressed.
        status.resetData(Arrays.asList(statuslist));
        resetCoin(0);
    }

    private void setCurrentFilter() {
        // Reads whichever tab each filter row reports as selected, so it relies on the dialog
        // having been built and shown first.
        currentCoin = coin.getSelectFilterTab().content;
        currentStatus = status.getSelectFilterTab().content;
    }

    private void setFilter() {
        // A fresh request object carries only the applied coin and status, while the same choices
        // are copied into filter so later load-more requests keep them.
        CryptoOrderHistoryFilter tempFilter = new CryptoOrderHistoryFilter();
        // This shares the page object rather than copying it, so the reset to 0 below also sets
        // the page of the request being sent.
        tempFilter.pageParam = filter.pageParam;
        tempFilter.endTime = filter.endTime;
        tempFilter.startTime = filter.startTime;
        if (!"All".equalsIgnoreCase((currentCoin))) {
            tempFilter.includeAssetCode = currentCoin;
            filter.includeAssetCode = tempFilter.includeAssetCode;
        } else {
            filter.includeAssetCode = null;
        }

        if (!"All".equalsIgnoreCase(currentStatus)) {
            tempFilter.includeStatus = currentStatus;
            filter.includeStatus = tempFilter.includeStatus;
        } else {
            filter.includeStatus = null;
        }

        filter.pageParam.number = 0;
        num = 0;

        isRefresh = true;
        // The reply is handled as a refresh and replaces the list with page 0 of the new
        // selection.
        presenter.queryTransferHistory(tempFilter, this);
    }

    private void resetCoin(int position) {
        // Does nothing while coinList is empty or the index is out of range, so a reset before any
        // coins have loaded leaves the coin row as it is.
        if (position == -1 || position >= coinList.size()) {
            return;
        }
        List<FilterBean> tmpList = new ArrayList<>();
        for (int i = 0; i < coinList.size(); i++) {
            FilterBean filterBean = coinList.get(i);
            if (i == position) {
                // Like status, currentCoin changes only when OK is pressed.
                filterBean.isSelect = true;
            } else {
                filterBean.isSelect = false;
            }

            tmpList.add(filterBean);
        }

        // The same FilterBean objects are passed back with their isSelect flags changed; for
        // example, resetCoin(0) on three coins marks only the first as selected.
        coin.updateFilterList(tmpList);
    }
}
