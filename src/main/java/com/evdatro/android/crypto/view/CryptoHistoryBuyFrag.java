/*
 * Lists buy and sell crypto orders for one calendar month in a paged, pull-to-refresh list, with a
 * month picker and a filter dialog for type, status and coin. A single shared filter object holds
 * the month range, the page parameters and the active criteria. Refresh, OK in the dialog and a
 * newly picked month all restart it at page 0, while load-more increments the page number and
 * reuses it. The presenter answers through the OrderHistoryView callbacks, where isRefresh decides
 * whether results replace or extend the list. initData uses views that initView looks up, so it
 * has to run after it.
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

import com.google.gson.Gson;
import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.crypto.domain.value.history.FilterBean;
import com.evdatro.android.crypto.presenter.OrderHistoryPresenter;
import com.evdatro.android.crypto.view.adapter.OrderHistoryAdapter;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.widget.filterView.FilterView;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderHistory;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderHistoryFilter;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderInfo;
import com.evdatro.android.hundun.dto.crypto.OrderDirection;
import com.evdatro.android.hundun.dto.crypto.OrderHistoryPageParam;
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
 * Acts as its own click listener for the date label and the dialog's reset and OK buttons, as the
 * presenter's view, and as the adapter's row-click listener.
 */
public class CryptoHistoryBuyFrag extends BaseFragment implements View.OnClickListener, OrderHistoryPresenter.OrderHistoryView, OrderHistoryAdapter.OnItemClickListener {
    public static final String TAG = "CryptoHistoryBuyFrag";
    private OrderHistoryPresenter presenter;
    private FilterView type,status,coin;
    private TextView tv_date,empty_title;
    private LinearLayout layout_empty;
    private PaybyIconfontTextView iv_filter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TimePickerView timePickerView;
    /**
     * Owned here and handed to the adapter; a refresh that returns items clears it, and each
     * load-more that returns items appends to it.
     */
    private final List<CryptoOrderInfo> orderInfoList = new ArrayList<>();
    private DialogPlus filterDialog;

    private OrderHistoryAdapter adapter;
    /**
     * True when the pending query started from page 0, so its results replace the list; false for
     * load-more, whose results are appended.
     */
    private boolean isRefresh = true;
    private static final int PAGE_SIZE = 20;
    private int num = 0;

    /**
     * Text for the date label, formatted as a two-digit month, a dash and a four-digit year.
     */
    private String currentMonth;

    /**
     * The filter that load-more queries with; setFilter mirrors the chosen criteria into it so
     * later pages match the first one.
     */
    private final CryptoOrderHistoryFilter filter = new CryptoOrderHistoryFilter();
    /**
     * Shared by reference: filter.pageParam and every filter built in setFilter point at this
     * object, so changing its number affects all of them.
     */
    private final OrderHistoryPageParam pageParam = new OrderHistoryPageParam();

    /**
     * Month chosen in the picker and the picker's initial selection; it starts at the current
     * time.
     */
    private final Calendar mCalendar = Calendar.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fixed English locale keeps the label independent of the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-yyyy", Locale.ENGLISH);
        currentMonth = dateFormat.format(new Date());
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        Log.e(TAG,"onCreate:currentMonth: " + currentMonth);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_frag_order_history_sell;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv_date = view.findViewById(R.id.tv_date);
        iv_filter = view.findViewById(R.id.iv_filter);
        refreshLayout = view.findViewById(R.id.crypto_refresh_layout);
        layout_empty = view.findViewById(R.id.layout_empty_sell);
        recyclerView = view.findViewById(R.id.crypto_recycler_view);
        empty_title = view.findViewById(R.id.empty_title);
        empty_title.setText(StringResource.getStringByKey("crypto_no_transaction_record", R.string.crypto_no_transaction_record));
        tv_date.setOnClickListener(this);
        iv_filter.setOnClickListener(v -> {
            // Ignores rapid repeated taps so the dialog is not opened twice.
            if(CheckClickUtil.isFastClick()){
                return;
            }
            CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "filter_other(buy_and_sell)");
            dispatchShowFilterDialog();
        });
    }

    /**
     * Coin options delivered by the presenter; the coin tab and resetCoin work on this list.
     */
    private final List<FilterBean> coinList = new ArrayList<>();
    /**
     * Display text doubles as the query value: Buy and Sell are upper-cased into OrderDirection
     * constant names, and All means no constraint. The first entry starts selected.
     */
    FilterBean[] typelist = {new FilterBean(true, "All"),
            new FilterBean(false, "Buy"),
            new FilterBean(false, "Sell")};
    FilterBean[] statuslist = {new FilterBean(true, "All"),
            new FilterBean(false, "Completed"),
            new FilterBean(false, "Failed"),
    new FilterBean(false, "Pending")};

    /**
     * "All" in any of these three means that criterion is left out of the query by setting it to
     * null.
     */
    private String currentCoin = "All";
    private String currentDirection = "All";
    private String currentStatus = "All";

    @Override
    protected void initData() {
        orderInfoList.clear();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderHistoryAdapter(getContext(),orderInfoList,this);
        recyclerView.setAdapter(adapter);
        presenter = new OrderHistoryPresenter(this);

        // From here on, filter.pageParam and pageParam are the same object.
        filter.pageParam = pageParam;
        pageParam.number = 0;
        num = 0;
        pageParam.size = PAGE_SIZE;

        // 设置当前的月份
        filter.startTime = CryptoDateUtil.getFirstDayInMonth(mCalendar.getTime());
        filter.endTime = CryptoDateUtil.getLastDayInMonth(mCalendar.getTime());

        isRefresh = true;
        filter.pageParam.number = 0;

        // Example: currentCoin "All" matches ignoring case, so includeAssetCode becomes null and
        // orders for every coin are returned.
        if(!"All".equalsIgnoreCase(currentCoin)){
            filter.includeAssetCode = currentCoin;
        }else{
            filter.includeAssetCode = null;
        }

        if(!"All".equalsIgnoreCase(currentStatus)){
            filter.includeStatus = currentStatus;
        }else{
            filter.includeStatus = null;
        }

        if(!"All".equalsIgnoreCase(currentDirection)){
            // setCurrentFilter stores the direction upper case, so valueOf receives a name such as
            // SELL; valueOf throws IllegalArgumentException for a name with no matching constant.
            filter.direction = OrderDirection.valueOf(currentDirection);
        }else{
            filter.direction = null;
        }

        Log.e("LIB_CRYPTO","开始查询");

        // The first page is requested before the refresh and load-more listeners are attached.
        queryOrderHistory();

        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Pull-to-refresh goes through setFilter so that the query starts at page 0 and uses the
        // currently applied criteria.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.e("LIB_CRYPTO","onRefresh");
                isRefresh = true;
                filter.pageParam.number = 0;
                setFilter();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                Log.e("LIB_CRYPTO","loadMore");
                isRefresh = false;
                // Requests the next page with the same criteria; onQueryOrderHistoryFail steps the
                // number back if this request fails.
                filter.pageParam.number++;
                queryOrderHistory();
            }
        });
        Log.e("LIB_CRYPTO","initTimePicker111111");
        initTimePicker();
        Log.e("LIB_CRYPTO","initTimePicker22222");
        tv_date.setText(currentMonth);
    }

    @Override
    public void onClick(View v) {
        // One debounce covers the date label and both dialog buttons.
        if(CheckClickUtil.isFastClick()){
            return;
        }
        int i = v.getId();
        if (i == R.id.tv_date) {
            CryptoBuryingPoint.commonClickEvent("Crypto_Transaction_List", "filter_date(buy_and_sell)");
            if (timePickerView != null) {
                timePickerView.show();
            }
        } else if (i == R.id.tv_filter_reset) {
            resetFilter();
        } else if (i == R.id.tv_filter_ok) {
            // The dialog is dismissed, then its selections are copied into the current fields,
            // then the query runs; setFilter reads those fields, so this order is required.
            dismissFilterDialog();
            setCurrentFilter();
            setFilter();
        }
    }

    private void setCurrentFilter() {
        // Depends on the dialog's FilterView fields, which are assigned only when
        // dispatchShowFilterDialog first builds the dialog; OK can only be pressed inside that
        // dialog.
        currentCoin = coin.getSelectFilterTab().content;
        currentDirection = type.getSelectFilterTab().content.toUpperCase();
        currentStatus = status.getSelectFilterTab().content;
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(getContext(),"",false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onQueryOrderHistorySuccess(CryptoOrderHistory history) {
        Log.d("LIB_CRYPTO","onQueryOrderHistorySuccess: isRefresh: "+ isRefresh + ", "+new Gson().toJson(history));
        // With an empty result, a refresh swaps the list for the empty layout, while a load-more
        // keeps the list and marks the footer as having no more data.
        if(history.items == null || history.items.size() <=0){
            if(isRefresh){
                layout_empty.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                refreshLayout.finishRefreshWithNoMoreData();
            }else{
                layout_empty.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }else{
            layout_empty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);

            // A refresh replaces the previous items, and a load-more appends to them; the adapter
            // then receives the whole accumulated list.
            if (isRefresh) {
                orderInfoList.clear();
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            orderInfoList.addAll(history.items);
            adapter.updateData(orderInfoList);
        }
    }

    @Override
    public void onQueryOrderHistoryFail(HundunError error) {
        showErrorToast(error);
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            // The failed page was not loaded, so the next load-more asks for it again.
            filter.pageParam.number--;
            refreshLayout.finishLoadMore();
        }
        layout_empty.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onQueryCoinListSuccess(List<FilterBean> list) {
        // An empty coin list keeps the previous options. The option whose content equals
        // currentCoin is marked selected, so reopening the dialog shows the applied coin.
        if (!list.isEmpty()) {
            coinList.clear();
            for (int i = 0; i < list.size(); i++) {
                FilterBean filterBean = list.get(i);
                filterBean.isSelect = TextUtils.equals(filterBean.content, currentCoin);
                coinList.add(filterBean);
            }
            coin.updateFilterList(coinList);
        }
    }

    @Override
    public void onQueryCoinListFail(HundunError error) {
        showErrorToast(error);
    }

    @Override
    public void onQueryWithdrawHistorySuccess(CryptoWithdrawHistory cryptoWithdrawHistory) {

    }

    @Override
    public void onQueryWithdrawHistoryFail(HundunError error) {

    }

    private void showErrorToast(HundunError error){
        // The toast appears only when both the message and the trace code are present.
        if (!error.message.isNone() && !error.traceCode.isNone()) {
            Toast.makeText(getContext(), error.show(), Toast.LENGTH_SHORT).show();
        }
    }

    private void queryOrderHistory(){
        // The empty layout is hidden as soon as the request is sent; the result callbacks set
        // visibility again.
        presenter.queryOrderHistory(filter);
        layout_empty.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void initTimePicker() {
        // This set call fixes the earliest selectable month; Calendar counts months from zero.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(2021,2,1);
        Calendar endDate = Calendar.getInstance();
        // The current time is the latest selectable month.
        endDate.setTimeInMillis(System.currentTimeMillis());
        timePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = unixTimestamp2Time(date.getTime(), "MM-yyyy");
                tv_date.setText(time);
                currentMonth = time;
                mCalendar.setTime(date);

                long newStartTime = CryptoDateUtil.getFirstDayInMonth(date);
                Log.d("LIB_CRYPTO","oldStartTime: "+filter.startTime + ", newStartTime: "+newStartTime);
                // Re-queries only when the picked month's first day differs from the current
                // start; picking the same month again changes only the label.
                if(filter.startTime!=newStartTime){
                    filter.startTime = newStartTime;
                    filter.endTime = CryptoDateUtil.getLastDayInMonth(date);
                    // Resets paging directly on filter rather than through setFilter, so the
                    // criteria already held in filter stay in force for the new month.
                    filter.pageParam.size = PAGE_SIZE;
                    num = 0;
                    isRefresh = true;
                    filter.pageParam.number = num;
                    presenter.queryOrderHistory(filter);
                }
            }
        }).setRangDate(selectedDate, endDate).setDate(mCalendar)
                .setCancelText(StringResource.getStringByKey("crypto_cancel", R.string.crypto_cancel))
                .setCancelColor(ThemeUtils.getColor(getContext(),R.attr.pb_text_main))
                .setSubmitText(StringResource.getStringByKey("crypto_ok", getString(R.string.crypto_ok)))
                .setSubCalSize(17).setSubmitColor(ThemeUtils.getColor(getContext(),R.attr.pb_text_main))
                .setType(new boolean[]{true, true, false, false, false, false})
                .isDialog(true).setItemVisibleCount(2)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true).build();
        // The dialog and its window are null-checked before the picker is restyled.
        Dialog mDialog = timePickerView.getDialog();

        if (mDialog != null) {

            // A full-width container anchored to the bottom makes the picker appear as a bottom
            // sheet.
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
                // Dims the content behind the picker to 30 percent of full dimming.
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Formats epoch milliseconds with the given pattern in English; the picker passes the same
     * pattern that onCreate uses, so both labels look alike.
     */
    public String unixTimestamp2Time(long timestamp, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return sdf.format(new Date(timestamp));
    }

    private void dispatchShowFilterDialog() {
        // A new holder is built on every call, but only the first call, which creates the dialog,
        // attaches it.
        ViewHolder vh = new ViewHolder(R.layout.layout_dialog_crypto_history_filter);
        // The dialog and its views are created once and then reused; type, status and coin are
        // assigned only in this block.
        if (filterDialog == null) {
            filterDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(vh)
                    .setShowTitle(false)
                    .create();
            View inflatedView = vh.getInflatedView();
            GBaseTitle title = inflatedView.findViewById(R.id.crypto_filter_title);

            title.removeStatusBarHeight();
            title.setRightIconClickListener(this);
            title.setLeftClickListener(v-> dismissFilterDialog());
            title.setRightIconClickListener(v -> dismissFilterDialog());
            title.setTitle(StringResource.getStringByKey("crypto_dialog_filter_title", R.string.crypto_dialog_filter_title));
            type = inflatedView.findViewById(R.id.crypto_filter_type);
            status = inflatedView.findViewById(R.id.crypto_filter_status);
            coin = inflatedView.findViewById(R.id.crypto_filter_coin);
            TextView tv_filter_reset = inflatedView.findViewById(R.id.tv_filter_reset);
            TextView tv_filter_ok = inflatedView.findViewById(R.id.tv_filter_ok);
            tv_filter_reset.setText(StringResource.getStringByKey("crypto_dialog_filter_reset", R.string.crypto_dialog_filter_reset));
            tv_filter_ok.setText(StringResource.getStringByKey("crypto_dialog_filter_OK", R.string.crypto_dialog_filter_OK));
            tv_filter_reset.setOnClickListener(this);
            tv_filter_ok.setOnClickListener(this);
            type.updateTitle(StringResource.getStringByKey("crypto_dialog_filter_type", R.string.crypto_dialog_filter_type));
            status.updateTitle(StringResource.getStringByKey("crypto_dialog_filter_status", R.string.crypto_dialog_filter_status));
            coin.updateTitle(StringResource.getStringByKey("crypto_dialog_filter_coin", R.string.crypto_dialog_filter_coin));
        }
        // Each opening refills type and status from the shared arrays and requests a fresh coin
        // list, which arrives later in onQueryCoinListSuccess.
        type.updateFilterList(Arrays.asList(typelist));
        type.visibleTabView(View.VISIBLE);

        status.updateFilterList(Arrays.asList(statuslist));
        showFilterDialog();
        presenter.queryCoinList();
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
    public void onItemClick(CryptoOrderInfo orderInfo) {
        Log.e("LIB_CRYPTO","onItemClick: "+new Gson().toJson(orderInfo));

        goToOrderDetailActivity(orderInfo);
    }

    private void goToOrderDetailActivity(CryptoOrderInfo orderInfo) {
        // Debounced so a double tap does not open the detail screen twice; only the order id is
        // passed, under the key "id".
        if(CheckClickUtil.isFastClick()){
            return;
        }
        Intent intent = new Intent(getContext(), CryptoOrderResultAct.class);
        intent.putExtra("id",orderInfo.id);
        startActivity(intent);
    }

    /**
     * Resets only the dialog tabs for type, status and coin. Those values take effect when OK is
     * pressed.
     */
    private void resetFilter() {
        type.resetData(Arrays.asList(typelist));
        status.resetData(Arrays.asList(statuslist));
        // Selects the first coin; does nothing when the coin list is empty, since index 0 is then
        // out of range.
        resetCoin(0);
    }

    private void setFilter() {
        // The query itself uses a fresh filter holding only the chosen criteria, while the same
        // criteria are mirrored into filter so that load-more pages stay consistent.
        CryptoOrderHistoryFilter newFilter = new CryptoOrderHistoryFilter();
        // This is the same page object as filter's, so the reset to page 0 below also applies to
        // this query.
        newFilter.pageParam = filter.pageParam;
        newFilter.endTime = filter.endTime;
        newFilter.startTime = filter.startTime;

        // Example: currentStatus "Failed" sets includeStatus to "Failed" on both objects; "All"
        // leaves newFilter's field unset and clears filter's.
        if(!"All".equalsIgnoreCase(currentCoin)){
            newFilter.includeAssetCode = currentCoin;
            filter.includeAssetCode = newFilter.includeAssetCode;
        }else{
            filter.includeAssetCode = null;
        }

        if(!"All".equalsIgnoreCase(currentStatus)){
            newFilter.includeStatus = currentStatus;
            filter.includeStatus = newFilter.includeStatus;
        }else{
            filter.includeStatus = null;
        }

        if(!"All".equalsIgnoreCase(currentDirection)){
            // For example, "Sell" becomes SELL before valueOf looks up the constant.
            newFilter.direction = OrderDirection.valueOf(currentDirection.toUpperCase());
            filter.direction = newFilter.direction;
        }else{
            filter.direction = null;
        }

        filter.pageParam.number = 0;
        num = 0;
        isRefresh = true;
        presenter.queryOrderHistory(newFilter);
    }

    private void resetCoin(int index) {
        // Guards against index -1 and against any index past the end, which covers every index
        // when the list is empty.
        if (index == -1 || index >= coinList.size()) {
            return;
        }
        List<FilterBean> tempList = new ArrayList<>();
        // Exactly one option ends up selected; the beans are changed in place, so coinList
        // reflects the new selection too.
        for (int i = 0; i < coinList.size(); i++) {
            FilterBean filterBean = coinList.get(i);
            if (i == index) {
                filterBean.isSelect = true;
            } else {
                filterBean.isSelect = false;
            }
            tempList.add(filterBean);
        }
        coin.updateFilterList(tempList);
    }
}
