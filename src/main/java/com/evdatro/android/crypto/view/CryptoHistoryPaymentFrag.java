/*
 * Shows one month of crypto payment history, fetched from OrderHistoryPresenter 20 rows at a time,
 * with a month picker and a coin filter dialog. initData builds the shared filter (month bounds,
 * page 0, coin) and starts the first query. Pull-to-refresh, the picker and the dialog's OK button
 * reset to page 0, and load-more advances the page. Every result comes back through
 * onQueryOrderPaymentViewSuccess or onQueryOrderPaymentViewFail. Those callbacks read isRefresh to
 * choose between replacing and appending rows, so each trigger must set isRefresh before it
 * queries.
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
import com.evdatro.android.crypto.domain.value.payment.CryptoHistoryPaymentInfoPreview;
import com.evdatro.android.crypto.domain.value.payment.CryptoHistoryPaymentResp;
import com.evdatro.android.crypto.presenter.OrderHistoryPresenter;
import com.evdatro.android.crypto.view.adapter.PaymentHistoryAdapter;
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

public class CryptoHistoryPaymentFrag extends BaseFragment implements View.OnClickListener,
        OrderHistoryPresenter.PaymentView, PaymentHistoryAdapter.OnItemClickListener {

    public static final String TAG = "CryptoHistoryPaymentFrag";

    private static final int PAGE_SIZE = 20;
    private PaybyIconfontTextView iv_filter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView empty_title;
    private LinearLayout layout_empty;
    /**
     * The adapter is handed this same list instance, so it is only mutated in place (clear and
     * addAll) and never reassigned.
     */
    private final List<CryptoHistoryPaymentInfoPreview> orderInfoList = new ArrayList<>();
    private PaymentHistoryAdapter adapter;
    private OrderHistoryPresenter presenter;
    /**
     * Set by each query trigger and read by the result callbacks: true replaces the list and
     * finishes a refresh, false appends and finishes a load-more.
     */
    private boolean isRefresh = true;
    private DialogPlus filterDialogPayment;
    private FilterView coin;
    private TextView tv_date;
    private int num = 0;
    /**
     * Long-lived query state reused by load-more and the picker; its pageParam is the pageParam
     * object below, linked in initData.
     */
    private final CryptoOrderHistoryFilter filter = new CryptoOrderHistoryFilter();
    private final OrderHistoryPageParam pageParam = new OrderHistoryPageParam();
    private TimePickerView timePickerView;
    private final Calendar mCalendar = Calendar.getInstance();
    private String currentMonth;// 当前选中的月份
    private final List<FilterBean> coinList = new ArrayList<>();
    /**
     * Coin applied by the last OK press; the sentinel "All" (any case) means no asset code is
     * sent.
     */
    private String currentCoin = "All";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Formats today as two-digit month, hyphen, four-digit year, the same pattern the picker
        // callback uses, so the date label looks the same before and after a pick.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-yyyy", Locale.ENGLISH);
        currentMonth = simpleDateFormat.format(new Date());
        // mCalendar starts at now; initData derives the first month range from it and the picker
        // opens on it.
        mCalendar.setTimeInMillis(System.currentTimeMillis());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_frag_order_history_payment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv_date = view.findViewById(R.id.tv_date);
        iv_filter = view.findViewById(R.id.iv_filter);
        refreshLayout = view.findViewById(R.id.crypto_refresh_layout);
        layout_empty = view.findViewById(R.id.layout_empty);
        recyclerView = view.findViewById(R.id.crypto_recycler_view);
        empty_title = view.findViewById(R.id.empty_title);
        // StringResource.getStringByKey takes a lookup key plus a resource fallback.
        empty_title.setText(
                StringResource.getStringByKey("crypto_no_transaction_record", R.string.crypto_no_transaction_record));
        tv_date.setOnClickListener(this);
        // Lambda listener for the filter icon, separate from onClick, which handles the date label
        // and the dialog buttons.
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
        // Cleared first so a repeated initData does not leave rows from an earlier fill in the
        // adapter.
        orderInfoList.clear();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PaymentHistoryAdapter(getContext(), orderInfoList, this);
        recyclerView.setAdapter(adapter);
        presenter = new OrderHistoryPresenter(this);
        // Links the page object into the filter; load-more later increments
        // filter.pageParam.number, which is this same object.
        filter.pageParam = pageParam;
        pageParam.number = 0;
        num = 0;
        pageParam.size = PAGE_SIZE;
        // The query spans the whole month of mCalendar, from its first day to its last, as
        // computed by CryptoDateUtil.
        filter.startTime = CryptoDateUtil.getFirstDayInMonth(mCalendar.getTime());
        filter.endTime = CryptoDateUtil.getLastDayInMonth(mCalendar.getTime());
        isRefresh = true;
        filter.pageParam.number = 0;
        // "All" becomes a null includeAssetCode rather than being sent as a coin code.
        if ("All".equalsIgnoreCase(currentCoin)) {
            filter.includeAssetCode = null;
        } else {
            filter.includeAssetCode = currentCoin;
        }
        Log.e("LIB_CRYPTO", "开始查询");
        // The first query runs before the refresh listeners and picker exist; its result is
        // handled by the callbacks below.
        queryOrderHistory();

        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.e("LIB_CRYPTO", "onRefresh");
                isRefresh = true;
                // setFilter resets the page and isRefresh as well, then queries with the coin
                // applied through OK.
                filter.pageParam.number = 0;
                setFilter();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                Log.e("LIB_CRYPTO", "loadMore");
                // Page number is incremented on the shared filter, so a load-more keeps the
                // current month and coin. For example, after page 0 it requests page 1 of 20.
                isRefresh = false;
                filter.pageParam.number++;
                queryOrderHistory();
            }
        });
        Log.e("LIB_CRYPTO", "initTimePicker111111");
        initTimePicker();
        Log.e("LIB_CRYPTO", "initTimePicker22222");
        // Label shows currentMonth, which is today's month from onCreate or the last picked month.
        tv_date.setText(currentMonth);

    }

    @Override
    public void onClick(View v) {
        // The fast-click guard covers all three branches, so a quick second tap on OK or reset is
        // ignored.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_date) {
            CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "filter_date(withdraw)");
            if (timePickerView != null) {
                timePickerView.show();
            }
        } else if (id == R.id.tv_filter_reset) {
            resetFilter();
        } else if (id == R.id.tv_filter_ok) {
            // setCurrentFilter must run before setFilter, because setFilter reads currentCoin to
            // build the request.
            dismissFilterDialog();
            setCurrentFilter();
            setFilter();
        }
    }

    private void setCurrentFilter() {
        // coin is only set once the filter dialog has been built, and this runs only from that
        // dialog's OK button, so it is non-null here.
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


    @Override
    public void onQueryOrderHistorySuccess(CryptoOrderHistory orderHistory) {

    }

    @Override
    public void onQueryOrderHistoryFail(HundunError value) {
        showErrorToast(value);
    }

    @Override
    public void onQueryCoinListSuccess(List<FilterBean> value) {
        if (!value.isEmpty()) {
            coinList.clear();
            for (int i = 0; i < value.size(); i++) {
                FilterBean filterBean = value.get(i);
                // Marks the coin that was last applied with OK, so reopening the dialog shows the
                // active filter and drops any reset that was not confirmed. An empty reply leaves
                // coinList and the view unchanged.
                filterBean.isSelect = TextUtils.equals(filterBean.content, currentCoin);
                coinList.add(filterBean);
            }
            coin.updateFilterList(coinList);
        }
    }

    @Override
    public void onQueryCoinListFail(HundunError value) {
        showErrorToast(value);
    }

    @Override
    public void onQueryWithdrawHistorySuccess(CryptoWithdrawHistory cryptoWithdrawHistory) {

    }

    @Override
    public void onQueryWithdrawHistoryFail(HundunError value) {

    }

    private void showErrorToast(HundunError error) {
        // A toast appears only when the error carries a message; otherwise the failure is silent
        // apart from the UI changes made by the caller.
        if (error.message.isSome()) {
            Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
        }
    }

    private void queryOrderHistory() {
        presenter.queryPaymentHistory(filter, this);
        // Hides the empty layout while the request is pending; the result callback decides the
        // final visibility.
        layout_empty.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the month argument 2 selects the third month; this is
        // the earliest selectable month, and endDate caps the range at now.
        startDate.set(2021, 2, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(System.currentTimeMillis());
        TimePickerBuilder builder = new TimePickerBuilder(getContext(), (date, v) -> {//选中事件回调

                // The label and currentMonth update on every pick, even when the month is
                // unchanged and no query follows.
                String time = unixTimestamp2Time(date.getTime(), "MM-yyyy");
                tv_date.setText(time);
                currentMonth = time;
                mCalendar.setTime(date);
                long newStartTime = CryptoDateUtil.getFirstDayInMonth(date);
                Log.d("LIB_CRYPTO", "oldStartTime: " + filter.startTime + ", newStartTime: " + newStartTime);

                // Requery only when the month start differs. Picking the month already shown
                // leaves the list and page untouched. This path calls the presenter directly, so
                // the empty layout stays as the last result left it until the reply arrives.
                if (filter.startTime != newStartTime) {
                    filter.startTime = newStartTime;
                    filter.endTime = CryptoDateUtil.getLastDayInMonth(date);
                    filter.pageParam.size = PAGE_SIZE;
                    num = 0;
                    isRefresh = true;
                    filter.pageParam.number = num;
                    // includeAssetCode is left as the last refresh or OK set it, so the coin
                    // filter carries over to the new month.
                    presenter.queryPaymentHistory(filter, CryptoHistoryPaymentFrag.this);
                }
        }).setRangDate(startDate, endDate)//起始终止年月日设定
                .setDate(mCalendar)
                .setCancelText(StringResource.getStringByKey("crypto_cancel", R.string.crypto_cancel))//取消按钮文字
                .setCancelColor(ThemeUtils.getColor(getActivity(), R.attr.pb_text_main))//取消按钮文字颜色
                .setSubmitText(StringResource.getStringByKey("crypto_ok", getString(R.string.crypto_ok)))//确认按钮文字
                .setSubCalSize(17)//确定和取消文字大小
                .setSubmitColor(ThemeUtils.getColor(getActivity(), R.attr.pb_text_main))
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年和月
                .isDialog(true)//是否显示为对话框样式
                .setItemVisibleCount(2)
                .setLineSpacingMultiplier(2)//设置间距倍数
                .isAlphaGradient(true);

        TimePickerView pickerView = builder.build();

        // The container and window tweaks below apply only when the builder produced a dialog, as
        // isDialog(true) requests; they anchor it full-width at the bottom with a dimmed
        // background.
        Dialog mDialog = pickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.widget_picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);//设置背景昏暗度
            }
        }
        timePickerView = pickerView;
    }

    /**
     * The value goes to the Date constructor, so it is read as milliseconds since the epoch; the
     * picker passes date.getTime().
     */
    public String unixTimestamp2Time(long unixTimestamp, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        Date date = new Date(unixTimestamp);
        return simpleDateFormat.format(date);
    }

    private void dispatchShowFilterDialog() {
        // A ViewHolder is created on every call, but only the first one is used, because the
        // dialog is built once and then reused.
        ViewHolder viewHolder = new ViewHolder(R.layout.layout_dialog_crypto_history_filter);
        if (filterDialogPayment == null) {
            filterDialogPayment = DialogPlus.newDialog(getContext()).setContentHolder(viewHolder)
                    .setShowTitle(false)
                    .create();
            View view = viewHolder.getInflatedView();
            GBaseTitle title = view.findViewById(R.id.crypto_filter_title);
            title.removeStatusBarHeight();
            title.setRightIconClickListener(this);
            title.setLeftClickListener(v -> dismissFilterDialog());
            title.setRightIconClickListener(v -> dismissFilterDialog());
            title.setTitle(StringResource.getStringByKey("crypto_dialog_filter_title",
                    R.string.crypto_dialog_filter_title));

            FilterView type = view.findViewById(R.id.crypto_filter_type);
            type.setVisibility(View.GONE);
            FilterView status = view.findViewById(R.id.crypto_filter_status);
            status.setVisibility(View.GONE);
            // coin is assigned only here, so the coin-list callback and setCurrentFilter depend on
            // this dialog having been built at least once.
            coin = view.findViewById(R.id.crypto_filter_coin);
            TextView reset = view.findViewById(R.id.tv_filter_reset);
            TextView ok = view.findViewById(R.id.tv_filter_ok);
            reset.setText(StringResource.getStringByKey("crypto_dialog_filter_reset",
                    R.string.crypto_dialog_filter_reset));
            ok.setText(StringResource
                    .getStringByKey("crypto_dialog_filter_OK", R.string.crypto_dialog_filter_OK));
            reset.setOnClickListener(this);
            ok.setOnClickListener(this);


            coin.updateTitle(
                    StringResource.getStringByKey("crypto_dialog_filter_coin", R.string.crypto_dialog_filter_coin));


        }
        // The dialog is shown before the coin list arrives; onQueryCoinListSuccess fills the coin
        // view when the reply comes. The list is re-requested on every open.
        showFilterDialog();
        presenter.queryCoinList();
    }

    private void showFilterDialog() {
        if (filterDialogPayment != null && !filterDialogPayment.isShowing()) {
            filterDialogPayment.show();
        }
    }

    private void dismissFilterDialog() {
        if (filterDialogPayment != null && filterDialogPayment.isShowing()) {
            filterDialogPayment.dismiss();
        }

    }

    private void resetFilter() {
        // Selects the first coin in the list. currentCoin and the query wait until OK is pressed.
        resetCoin(0);
    }

    private void setFilter() {
        CryptoOrderHistoryFilter input = new CryptoOrderHistoryFilter();
        // input shares the pageParam object with filter, so resetting filter.pageParam.number
        // below also makes this request ask for page 0.
        input.pageParam = filter.pageParam;
        input.endTime = filter.endTime;
        input.startTime = filter.startTime;
        if (!"All".equalsIgnoreCase(currentCoin)) {
            // The coin comes from currentCoin, the coin last applied with OK.
            input.includeAssetCode = currentCoin;
            // Mirrors the coin into the shared filter so later load-more pages keep using the same
            // coin as this first page.
            filter.includeAssetCode = input.includeAssetCode;
        } else {
            filter.includeAssetCode = null;
        }
        filter.pageParam.number = 0;
        num = 0;
        isRefresh = true;
        presenter.queryPaymentHistory(input, this);
    }


    private void resetCoin(int currentCoinIndex) {
        // Guards against a coin list that has not loaded yet. With coinList empty, resetCoin(0)
        // returns without touching the view.
        if (currentCoinIndex == -1 || currentCoinIndex >= coinList.size()) {
            return;
        }

        List<FilterBean> tempList = new ArrayList<>();
        for (int i = 0; i < coinList.size(); i++) {
            FilterBean filterBean = coinList.get(i);
            if (i == currentCoinIndex) {
                // Mutates the same FilterBean objects held in coinList, so the selection is also
                // stored there, not only in the view.
                filterBean.isSelect = true;
            } else {
                filterBean.isSelect = false;
            }
            tempList.add(filterBean);
        }
        coin.updateFilterList(tempList);
    }

    @Override
    public void onQueryOrderPaymentViewSuccess(CryptoHistoryPaymentResp value) {
        // An empty page on refresh shows the empty layout and marks no more data. On load-more it
        // keeps the rows already shown and just stops further paging.
        if (value.items == null || value.items.size() <= 0) {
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
                // The list is cleared only on refresh. For example, page 0 with 20 rows followed
                // by a load-more returning 5 leaves 25 rows.
                orderInfoList.clear();
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            orderInfoList.addAll(value.items);
            adapter.updateData(orderInfoList);
        }
    }

    @Override
    public void onQueryOrderPaymentViewFail(HundunError value) {
        showErrorToast(value);
        // The empty layout replaces the list on any failure, including a failed load-more when
        // rows were already shown.
        layout_empty.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(CryptoHistoryPaymentInfoPreview value) {
        gotoPaymentResultActivity(value);
    }

    private void gotoPaymentResultActivity(CryptoHistoryPaymentInfoPreview value) {
        // Debounces taps so a double tap opens at most one detail screen.
        if (CheckClickUtil.isFastClick()) {
            return;
        }

        Intent intent = new Intent(getContext(), CryptoPaymentDetailActivity.class);
        // Only the item's id is passed; CryptoPaymentDetailActivity reads it under the key "id".
        intent.putExtra("id", value.id);
        startActivity(intent);
    }
}
