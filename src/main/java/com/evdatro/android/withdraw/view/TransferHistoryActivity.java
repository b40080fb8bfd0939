/*
 * Lists the user's transfer history grouped by month, with MM-yyyy headers drawn by a
 * NormalDecoration, and opens a transfer's progress screen on tap. A presenter fetches data for a
 * time point: the first load uses now, pull-to-refresh resets to now, and picking a month
 * refreshes with that month's last millisecond. Load-more asks the presenter for the next page.
 * The presenter callbacks post to the UI thread, replace or append mList, and use the page size to
 * decide whether more can be loaded. The month picker exists only after updateUIElements has run,
 * so header taps before that do nothing.
 */
package com.evdatro.android.withdraw.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.pickerview.builder.TimePickerBuilder;
import com.evdatro.android.widget.pickerview.view.TimePickerView;
import com.evdatro.android.widget.recyclerview.decoration.NormalDecoration;
import com.evdatro.android.widget.refresh.SmartRefreshLayout;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.withdraw.domain.value.TransferListData;
import com.evdatro.android.withdraw.presenter.TransferHistoryListPresenter;
import com.evdatro.android.withdraw.view.adapter.TransferHistoryListAdapter;
import com.evdatro.lego.android.base.utils.TimeUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TransferHistoryActivity extends TtbBaseActivity implements TransferHistoryListPresenter.View<TransferListData>, View.OnClickListener {

    private NormalDecoration decoration;
    TextView tvEmptyTime;
    RecyclerView mLvList;
    View mEmptyView;
    TransferHistoryListAdapter mAdapter;
    TextView empty_content;
    /**
     * Backs both the adapter and the header decoration, which read createTime by position.
     * refreshData clears it and loadData appends to it.
     */
    List<TransferListData> mList = new ArrayList<>();
    SmartRefreshLayout mRefresh;
    GBaseTitle gBaseTitle;
    Calendar mCalendar = Calendar.getInstance();
    /**
     * Time whose month is shown in the empty-state header. It is set to now at start and on
     * pull-to-refresh, and to the picked date when a month is chosen.
     */
    long mTime;
    //选择时间
    private TimePickerView pvTime;
    private TransferHistoryListPresenter presenter;

    public static void startTransferHistoryList(Context activity) {
        Intent intent = new Intent(activity, TransferHistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.ttb_history_activity;
    }

    protected void initPresenter() {
        presenter = new TransferHistoryListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initPresenter();
        mLvList = findViewById(R.id.ttb_list);
        mEmptyView = findViewById(R.id.ttb_empty);
        tvEmptyTime = findViewById(R.id.tv_time);
        mRefresh = findViewById(R.id.ttb_refresh);
        gBaseTitle = findViewById(R.id.title);
        empty_content = findViewById(R.id.empty_content);
        // Tapping the empty-state header opens the picker at the end of the shown month. Before
        // initTimePicker has run, pvTime is null and the tap is ignored.
        findViewById(R.id.ttb_empty_head).setOnClickListener(v -> {
            mCalendar.setTimeInMillis(mTime);
            if (pvTime == null) {
                return;
            }
            pvTime.setDate(getMonthLastDay(mCalendar));
            pvTime.show();
        });
        initRecyclerView();
        initRefeshView();
        mDelegate.onCreate(this);
    }

    protected void initRecyclerView() {
        // decoration
        decoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int pos) {
                return TimeUtils.millis2String(mList.get(pos).createTime, "MM-yyyy");
            }
        };
        // Tapping a header opens the picker preset to the last moment of that row's month.
        decoration.setOnHeaderClickListener(pos -> {
            mCalendar.setTimeInMillis(mList.get(pos).createTime);
            if (pvTime == null) {
                return;
            }
            pvTime.setDate(getMonthLastDay(mCalendar));
            pvTime.show();
        });
        decoration.setOnDecorationHeadDraw(pos -> {
            View view = LayoutInflater.from(this).inflate(R.layout.ttb_item_histroy_head, null);
            TextView tvTime = view.findViewById(R.id.tv_time);
            tvTime.setText(TimeUtils.millis2String(mList.get(pos).createTime, "MM-yyyy"));
            return view;
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLvList.addItemDecoration(decoration);
        mLvList.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        mCalendar.setTimeInMillis(TimeUtils.getNowMills());
        mTime = mCalendar.getTimeInMillis();

        mAdapter = new TransferHistoryListAdapter(this, mList);
        mAdapter.setOnItemClickListner((view, pos) -> {
            TransferProgressActivity.startTransferProgress(this, mList.get(pos).paymentOrderNo,"");
        });
        mLvList.setAdapter(mAdapter);
        // The first page is requested with the current time itself, not with the month end used
        // after a month is picked.
        presenter.refresh(mTime);
        tvEmptyTime.setText(TimeUtils.millis2String(mTime, "MM-yyyy"));
    }

    private void initRefeshView() {
        mRefresh.setEnableLoadMore(true);
        mRefresh.setOnLoadMoreListener(refreshLayout -> presenter.loadMore());
        // Pull-to-refresh always goes back to the current month and drops any month picked
        // earlier.
        mRefresh.setOnRefreshListener(refreshLayout -> {
            mCalendar.setTimeInMillis(TimeUtils.getNowMills());

            long refreshTime = mCalendar.getTimeInMillis();
            presenter.refresh(refreshTime);
            mTime = refreshTime;
            tvEmptyTime.setText(TimeUtils.millis2String(mTime, "MM-yyyy"));
        });
    }

    /**
     * Only the first two of the six column flags passed to setType are enabled. The range runs
     * from the first day of the year set on startDate up to now.
     */
    private void initTimePicker() {
        Calendar endDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2020, 0, 1);
        endDate.setTimeInMillis(TimeUtils.getNowMills());
        // mTime keeps the picked date for the header text, while the presenter is given that
        // month's final millisecond.
        pvTime = new TimePickerBuilder(this, (date, v) -> {
            mTime = date.getTime();
            mCalendar.setTime(date);
            presenter.refresh(getMonthLastDay(mCalendar).getTimeInMillis());
            tvEmptyTime.setText(TimeUtils.millis2String(mTime, "MM-yyyy"));

        })
                .setRangDate(startDate, endDate)
                .setDate(getMonthLastDay(mCalendar))
                .setCancelColor(getResources().getColor(R.color.ttb_color_green_07c160))
                .setSubmitText(mDelegate.getStringByKey("/sdk/transferToBank/history/ok", getString(R.string.ttb_ok)))
                .setSubmitColor(getResources().getColor(R.color.ttb_color_green_07c160))
                .setTitleText(mDelegate.getStringByKey("/sdk/transferToBank/history/selectDate", getString(R.string.ttb_select_date)))
                .setType(new boolean[]{true, true, false, false, false, false})
                .isDialog(true)
                .setItemVisibleCount(2)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // The dialog container is made full width and bottom-aligned, and the window slides in at
        // the bottom with a light dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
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

    }

    @Override
    public void startRefresh() {

    }

    @Override
    public void finishRefresh() {
        mRefresh.finishRefresh();
    }

    @Override
    public void refreshData(List<TransferListData> transferListDataList) {
        runOnUiThread(() -> {
            // runOnUiThread runs its block at once when already on the UI thread, so the list is
            // cleared before loadData's own block appends the new page. The decoration is reset
            // before the rows change.
            decoration.reset();
            mEmptyView.setVisibility(View.GONE);
            mList.clear();
            loadData(transferListDataList);
        });
    }

    @Override
    public void startLoadMore() {

    }

    @Override
    public void finishLoadMore() {
        runOnUiThread(() -> mRefresh.finishLoadMore());
    }

    @Override
    public void loadData(List<TransferListData> transferListDataList) {
        runOnUiThread(() -> {
            mEmptyView.setVisibility(View.GONE);
            if (transferListDataList != null) {
                mList.addAll(transferListDataList);
            }
            mAdapter.notifyDataSetChanged();
            // 20 is treated as the page size. A null or shorter page turns load-more off, and a
            // page of at least 20 keeps it on.
            if (transferListDataList == null || transferListDataList.size() < 20) {
                mRefresh.setEnableLoadMore(false);
            } else {
                mRefresh.setEnableLoadMore(true);
            }
        });
    }

    @Override
    public void noRefreshData() {
        // Shows the empty view without touching mList or the adapter.
        runOnUiThread(() -> mEmptyView.setVisibility(View.VISIBLE));

    }

    @Override
    public void noLoadData() {
        runOnUiThread(() -> mEmptyView.setVisibility(View.VISIBLE));
    }

    @Override
    public void showModelError(HundunError error) {
        ToastUtils.showLong(error.show());
    }

    @Override
    protected void onDestroy() {
        // Releases the decoration before the base class tears down the activity.
        decoration.onDestory();
        super.onDestroy();
    }

    /**
     * Moves the given calendar in place to the last millisecond of its month and returns that same
     * instance, so a caller's mCalendar changes too. Example: any day of a 30-day month becomes
     * day 30 at 23:59:59.999.
     */
    public static Calendar getMonthLastDay(Calendar c) {
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c;
    }

    @Override
    public PageID pageId() {
        // Page id for the dynamic UI elements. The keys read in updateUIElements and the picker
        // texts share this prefix.
        return PageID.with("/sdk/transferToBank/history");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> staticUIElement) {
        // Only a successful element lookup sets the title and empty text and builds the picker.
        // Each such call builds a new picker.
        staticUIElement.rightValue().foreach(staticUIElement1 -> {
            staticUIElement1.elementOfKey("/sdk/transferToBank/history/title").foreach(gBaseTitle::setTitle);
            staticUIElement1.elementOfKey("/sdk/transferToBank/history/emptyContent").foreach(empty_content::setText);
            initTimePicker();
        });
    }
}
