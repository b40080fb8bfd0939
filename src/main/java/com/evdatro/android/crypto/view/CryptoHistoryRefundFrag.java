/*
 * Shows a month-by-month, paged list of refund records, with an optional coin filter, and opens a
 * detail screen when a row is tapped. The list starts on the current month. A year-month picker,
 * pull-to-refresh, load-more and a bottom filter dialog each change the one shared query filter
 * and call the presenter's refund query. Results come back through the RefundView callbacks, which
 * either replace or extend the list that the adapter shares with this fragment. The isRefresh
 * flag, set before each query, tells the callback which of the two to do and which refresh-layout
 * animation to finish.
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.crypto.domain.value.history.FilterBean;
import com.evdatro.android.crypto.domain.value.refund.CryptoHistoryRefundInfoPreview;
import com.evdatro.android.crypto.domain.value.refund.CryptoHistoryRefundResp;
import com.evdatro.android.crypto.presenter.OrderHistoryPresenter;
import com.evdatro.android.crypto.view.adapter.RefundHistoryAdapter;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.widget.filterView.FilterView;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderHistory;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderHistoryFilter;
import com.evdatro.android.hundun.dto.crypto.OrderHistoryPageParam;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CryptoHistoryRefundFrag extends BaseFragment implements View.OnClickListener, OrderHistoryPresenter.RefundView, RefundHistoryAdapter.OnItemClickListener {
    public static final String TAG = "CryptoHistoryRefundFrag";
    /**
     * The same list instance is handed to the adapter in initData, so it is only ever cleared and
     * appended in place, never reassigned.
     */
    private final List<CryptoHistoryRefundInfoPreview> orderInfoList = new ArrayList<>();
    private RecyclerView recyclerView;
    private OrderHistoryPresenter presenter;
    private LinearLayout layout_empty;
    private DialogPlus filterDialogRefund;
    private RefundHistoryAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private static final int PAGE_SIZE = 20;
    /**
     * Set before every query. True means the response replaces the list (first page); false means
     * it is appended as a further page.
     */
    private boolean isRefresh = true;
    private TextView tv_date;
    private TimePickerView timePickerView;
    private String currentMonth;
    private int num = 0;
    /**
     * The one filter that every query is built from; its month range, page number and asset code
     * stay between queries so that load-more continues the last search.
     */
    private final CryptoOrderHistoryFilter filter = new CryptoOrderHistoryFilter();
    private final OrderHistoryPageParam pageParam = new OrderHistoryPageParam();
    private final Calendar mCalendar = Calendar.getInstance();
    private PaybyIconfontTextView iv_filter;
    private FilterView coin;
    private final List<FilterBean> coinList = new ArrayList<>();
    private TextView empty_title;
    /**
     * The coin that was last applied with OK; the value "All" means no asset filter is sent.
     */
    private String currentCoin = "All";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Label format used for tv_date, month then four-digit year, with English locale so the
        // digits do not depend on the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-yyyy", Locale.ENGLISH);
        currentMonth = simpleDateFormat.format(new Date());
        // mCalendar holds the selected month; initData derives the filter's month range from it
        // and the picker opens on it.
        mCalendar.setTimeInMillis(System.currentTimeMillis());

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_frag_order_history_refund;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv_date = view.findViewById(R.id.tv_date);
        iv_filter = view.findViewById(R.id.iv_filter);
        refreshLayout = view.findViewById(R.id.crypto_refresh_layout);
        layout_empty = view.findViewById(R.id.layout_empty);
        recyclerView = view.findViewById(R.id.crypto_recycler_view);
        empty_title = view.findViewById(R.id.empty_title);
        // StringResource is called with a key and a fallback resource id, a pattern used for every
        // visible string here.
        empty_title.setText(StringResource.getStringByKey("crypto_no_transaction_record", R.string.crypto_no_transaction_record));
        tv_date.setOnClickListener(this);
        // filter
        iv_filter.setOnClickListener(v -> {
            // Fast repeated taps are dropped so the dialog and coin query are not started twice.
            if (CheckClickUtil.isFastClick()) return;
            CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "filter_other(withdraw)");
            dispatchShowFilterDialog();
        });
    }

    @Override
    protected void initData() {
        orderInfoList.clear();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RefundHistoryAdapter(getContext(), orderInfoList, this);
        recyclerView.setAdapter(adapter);
        presenter = new OrderHistoryPresenter(this);
        // Attaching pageParam makes filter.pageParam and the pageParam field the same object, so
        // page changes made through either name affect both.
        filter.pageParam = pageParam;
        filter.pageParam.number = 0;
        num = 0;
        filter.pageParam.size = PAGE_SIZE;
        // The first query covers the whole month held in mCalendar, which onCreate set to the
        // current time.
        filter.startTime = CryptoDateUtil.getFirstDayInMonth(mCalendar.getTime());
        filter.endTime = CryptoDateUtil.getLastDayInMonth(mCalendar.getTime());
        // 首次获取数据
        isRefresh = true;
        filter.pageParam.number = 0;
        // Maps the "All" sentinel to a null asset code; any other coin name is sent as is.
        if (!"All".equalsIgnoreCase(currentCoin)) {
            filter.includeAssetCode = currentCoin;
        } else {
            filter.includeAssetCode = null;
        }
        Log.e("LIB_CRYPTO", "开始查询");
        // The first page is requested before the refresh and load-more listeners are attached;
        // presenter must already exist here.
        queryOrderHistory();
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.e("LIB_CRYPTO", "onRefresh");
                isRefresh = true;
                filter.pageParam.number = 0;
                // Pull-to-refresh goes through setFilter, so it re-applies currentCoin and starts
                // again from page 0.
                setFilter();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                Log.e("LIB_CRYPTO", "loadMore");
                isRefresh = false;
                // Load-more asks for the next page with the unchanged filter. For example, page 0
                // then 1 then 2, each of PAGE_SIZE 20 rows, until an empty page arrives.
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
        // One handler serves the date label and the dialog's Reset and OK buttons, whose listeners
        // are set in dispatchShowFilterDialog.
        if (CheckClickUtil.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.tv_date) {
            CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "filter_date(withdraw)");
            // timePickerView is built in initData, so a tap before then does nothing.
            if (timePickerView != null) {
                timePickerView.show();
            }
        } else if (id == R.id.tv_filter_reset) {
            resetFilter();
        } else if (id == R.id.tv_filter_ok) {
            // OK first closes the dialog, then copies the dialog's selection into currentCoin,
            // then queries from page 0; setFilter reads currentCoin, so this order matters.
            dismissFilterDialog();
            setCurrentFilter();
            setFilter();
        }
    }

    private void setCurrentFilter() {
        // Reads the selected tab of the coin FilterView, which exists only once the filter dialog
        // has been built.
        currentCoin = coin.getSelectFilterTab().content;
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
     * Callbacks for the general order and withdraw queries are left empty; this screen only calls
     * queryRefundHistory and queryCoinList.
     */
    @Override
    public void onQueryOrderHistorySuccess(CryptoOrderHistory history) {

    }

    @Override
    public void onQueryOrderHistoryFail(HundunError mError) {

    }

    @Override
    public void onQueryCoinListSuccess(List<FilterBean> coinList) {
        // An empty response keeps the previously loaded coins.
        if (!coinList.isEmpty()) {
            this.coinList.clear();
            for (int i = 0; i < coinList.size(); i++) {
                FilterBean bean = coinList.get(i);
                // Each coin is marked selected only when it equals the applied currentCoin, so
                // reopening the dialog shows the coin last confirmed with OK, not a choice that
                // was never confirmed.
                bean.isSelect = TextUtils.equals(bean.content, currentCoin);
                this.coinList.add(bean);
            }
            coin.updateFilterList(this.coinList);
        }
    }

    @Override
    public void onQueryCoinListFail(HundunError mError) {
        showErrorToast(mError);
    }

    @Override
    public void onQueryWithdrawHistorySuccess(CryptoWithdrawHistory orderHistory) {
    }

    @Override
    public void onQueryWithdrawHistoryFail(HundunError mError) {
    }

    private void showErrorToast(HundunError mError) {
        // A toast appears only when the error carries a message.
        if (mError.message.isSome()) {
            Toast.makeText(mContext, mError.show(), Toast.LENGTH_SHORT).show();
        }
    }

    private void queryOrderHistory() {
        // 开始查询退款记录
        presenter.queryRefundHistory(filter, this);
        // The list is made visible before the response arrives; the success and fail callbacks may
        // hide it again.
        layout_empty.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }


    //region 时间选择器
    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();//起始时间
        // The earliest month that can be picked; months before it are outside the picker range.
        startDate.set(2021, 2, 1);
        Calendar endDate = Calendar.getInstance();//终止时间
        // The latest selectable month is the current one, so future months cannot be picked.
        endDate.setTimeInMillis(System.currentTimeMillis());
        timePickerView = new TimePickerBuilder(getContext(), (date, v) -> {
            // The label, currentMonth and mCalendar are all updated even when the month does not
            // change, so the picker reopens on the last selection.
            String time = unixTimestamp2Time(date.getTime(), "MM-yyyy");
            tv_date.setText(time);
            currentMonth = time;
            mCalendar.setTime(date);
            long firstDayInMonth = CryptoDateUtil.getFirstDayInMonth(date);
            Log.d("LIB_CRYPTO", "oldStartTime: " + filter.startTime + ", newStartTime: " + firstDayInMonth);
            // Comparing month start times skips a query when the same month is confirmed again.
            if (filter.startTime != firstDayInMonth) {
                // 查询对应月份的信息
                filter.startTime = firstDayInMonth;
                filter.endTime = CryptoDateUtil.getLastDayInMonth(date);
                filter.pageParam.size = PAGE_SIZE;
                num = 0;
                isRefresh = true;
                // A new month always restarts at page 0 and replaces the list, keeping the coin
                // already in filter.
                filter.pageParam.number = num;
                presenter.queryRefundHistory(filter, this);
            }
        })
                .setRangDate(startDate, endDate)
                .setDate(mCalendar)
                .setCancelText(StringResource.getStringByKey("crypto_cancel", R.string.crypto_cancel))
                .setCancelColor(ThemeUtils.getColor(getActivity(), R.attr.pb_text_main))
                .setSubmitText(StringResource.getStringByKey("crypto_ok", getString(R.string.crypto_ok)))
                .setSubCalSize(17)
                .setSubmitColor(ThemeUtils.getColor(getActivity(), R.attr.pb_text_main))
                .setType(new boolean[]{true, true, false, false, false, false})
                .isDialog(true)//是否显示为对话框样式
                .setItemVisibleCount(2)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();


        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {
            // Stretches the picker content across the full width and pins it to the bottom.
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

    /**
     * Formats epoch milliseconds with the given pattern in English locale. With "MM-yyyy" it gives
     * the same two-digit month and four-digit year as the label built in onCreate.
     */
    public String unixTimestamp2Time(long millisecond, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return simpleDateFormat.format(new Date(millisecond));
    }

    //region 筛选框
    private void dispatchShowFilterDialog() {
        // A ViewHolder is created on every call, but only the first call uses it; later calls
        // reuse the dialog that already exists.
        ViewHolder vh = new ViewHolder(R.layout.layout_dialog_crypto_history_filter);
        if (null == filterDialogRefund) {
            filterDialogRefund = DialogPlus.newDialog(getContext())
                    .setContentHolder(vh)
                    .setShowTitle(false)
                    .create();
            // init view
            View filterView = vh.getInflatedView();
            GBaseTitle gBaseTitle = filterView.findViewById(R.id.crypto_filter_title);
            gBaseTitle.removeStatusBarHeight();
            gBaseTitle.setRightIconClickListener(this);
            gBaseTitle.setLeftClickListener(v -> dismissFilterDialog());
            // The right icon only closes the dialog, like the left button, without applying any
            // selection.
            gBaseTitle.setRightIconClickListener(v -> dismissFilterDialog());
            gBaseTitle.setTitle(StringResource.getStringByKey("crypto_dialog_filter_title", R.string.crypto_dialog_filter_title));
            FilterView type = filterView.findViewById(R.id.crypto_filter_type);
            // The type and status sections of the shared filter layout are hidden; only the coin
            // section is used here.
            type.setVisibility(View.GONE);
            FilterView status = filterView.findViewById(R.id.crypto_filter_status);
            status.setVisibility(View.GONE);
            coin = filterView.findViewById(R.id.crypto_filter_coin);

            TextView reset = filterView.findViewById(R.id.tv_filter_reset);
            TextView ok = filterView.findViewById(R.id.tv_filter_ok);

            reset.setText(StringResource.getStringByKey("crypto_dialog_filter_reset", R.string.crypto_dialog_filter_reset));
            ok.setText(StringResource.getStringByKey("crypto_dialog_filter_OK", R.string.crypto_dialog_filter_OK));

            reset.setOnClickListener(this);
            ok.setOnClickListener(this);
            coin.updateTitle(StringResource.getStringByKey("crypto_dialog_filter_coin", R.string.crypto_dialog_filter_coin));
        }
        showFilterDialog();
        //获取币种列表
        presenter.queryCoinList();
    }

    private void showFilterDialog() {
        // Checking isShowing keeps repeated calls from showing the dialog twice.
        if (filterDialogRefund != null && !filterDialogRefund.isShowing()) {
            filterDialogRefund.show();
        }
    }

    private void dismissFilterDialog() {
        if (null != filterDialogRefund && filterDialogRefund.isShowing()) {
            filterDialogRefund.dismiss();

        }
    }

    private void resetFilter() {
        // Reset selects the first coin in the loaded list.
        resetCoin(0);
    }

    private void setFilter() {
        // A fresh filter object is sent, but it shares pageParam with filter, so setting
        // filter.pageParam.number to 0 below also resets the page of the request sent.
        CryptoOrderHistoryFilter _filter = new CryptoOrderHistoryFilter();
        _filter.pageParam = filter.pageParam;
        _filter.endTime = filter.endTime;
        _filter.startTime = filter.startTime;
        if (!"All".equalsIgnoreCase(currentCoin)) {
            _filter.includeAssetCode = currentCoin;
            // The asset code is copied back into filter so that later load-more pages use the same
            // coin; with "All" both filters end up with no asset code.
            filter.includeAssetCode = _filter.includeAssetCode;
        } else {
            filter.includeAssetCode = null;
        }
        // Set after pageParam is shared, so the request still asks for page 0 even when called
        // after some load-more pages.
        filter.pageParam.number = 0;
        num = 0;
        isRefresh = true;
        presenter.queryRefundHistory(_filter, this);
    }

    /**
     * 设置默认币种位置
     *
     * @param position 选中的位置
     */
    private void resetCoin(int position) {
        // A position of -1 is ignored, and so is any position past the loaded list. The choice
        // only changes the dialog; currentCoin and the query wait until OK is pressed.
        if (position == -1) return;
        if (position < coinList.size()) {
            List<FilterBean> tempList = new ArrayList<>();
            for (int i = 0; i < coinList.size(); i++) {
                FilterBean bean = coinList.get(i);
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

    @Override
    public void onQueryOrderRefundViewSuccess(CryptoHistoryRefundResp history) {
        // A non-empty page is replaced or appended according to isRefresh, and the adapter gets
        // the same shared list.
        if (history.items != null && history.items.size() > 0) {
            layout_empty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            if (isRefresh) {
                orderInfoList.clear();
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            orderInfoList.addAll(history.items);
            adapter.updateData(orderInfoList);
        } else {
            // An empty first page shows the empty view. An empty later page keeps the current rows
            // and tells the footer there is no more data.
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
    public void onQueryOrderRefundViewFail(HundunError mError) {
        showErrorToast(mError);
        // On failure the empty view replaces the list after either a refresh or a load-more, and
        // the pending animation is finished so the layout does not stay in its loading state.
        layout_empty.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(CryptoHistoryRefundInfoPreview item) {
        gotoRefundResultActivity(item);
    }


    private void gotoRefundResultActivity(CryptoHistoryRefundInfoPreview item) {
        // Fast repeated taps are ignored so the detail screen is not opened twice.
        if (CheckClickUtil.isFastClick()) return;
        Intent intent = new Intent(getContext(), CryptoRefundDetailActivity.class);
        // The detail activity receives only the refund id, under the key "id".
        intent.putExtra("id", item.id);
        startActivity(intent);
    }
}
