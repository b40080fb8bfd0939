/*
 * Shows one month of mobile top-up bills as a paged list, with the month's income and expense
 * totals in a header. initView binds the views and builds the month picker, and initData sets up
 * the list and sends the first request for the current month. The presenter answers through
 * billList, which either replaces or appends rows and then decides whether another page may load.
 * The single mRequest is mutated in place by each path: load-more raises its page number, a new
 * month resets it to 1, and showBizError rolls a failed page back. Screen texts come from
 * pageDynDelegate by path key, with string resources as fallbacks.
 */
package com.evdatro.android.mobtopup.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.mobtopup.domain.entity.histroy.PayBillListBean;
import com.evdatro.android.mobtopup.domain.entity.histroy.PayBillListRequest;
import com.evdatro.android.mobtopup.domain.service.ApplicationService;
import com.evdatro.android.mobtopup.presenter.MobileTopUpHistroyPresenter;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.pickerview.builder.TimePickerBuilder;
import com.evdatro.android.widget.pickerview.listener.OnTimeSelectListener;
import com.evdatro.android.widget.pickerview.view.TimePickerView;
import com.evdatro.android.widget.refresh.SmartRefreshLayout;
import com.evdatro.android.widget.refresh.api.RefreshLayout;
import com.evdatro.android.widget.refresh.listener.OnLoadMoreListener;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.common.util.SharePreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the presenter's view, the click handler for the month icon, and the dynamic-text page
 * "/sdk/mobileTopUp/history".
 */
public class MobileTopUpHistroyActivity extends BaseActivity implements View.OnClickListener, MobileTopUpHistroyPresenter.View, PageDyn {


    private TimePickerView pvTime;
    SmartRefreshLayout mRefresh;
    RecyclerView mLvList;
    TextView mHeadTitle;
    TextView mHeadContent;
    ImageView mHeadImg;
    /**
     * Reused for every request; month and pageNum are changed on it in place instead of building a
     * new request.
     */
    PayBillListRequest mRequest;
    /**
     * The adapter holds this same instance, so rows change here and are then shown with
     * notifyDataSetChanged.
     */
    List<PayBillListBean.BillItemInfo> mList;
    MobileTopUpHistroyAdapter mAdapter;
    View mEmptyView;
    /**
     * Header title: a three-letter English month, a dot, then a four-digit year, as produced by
     * the "MMM.yyyy" pattern.
     */
    String mTime;
    protected MobileTopUpHistroyPresenter mobileTopUpHistroyPresenter;
    /**
     * Looks up page texts by path key, falling back to the default passed with each lookup.
     */
    protected PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    /**
     * Holds the selected month; it is moved to each accepted pick.
     */
    Calendar mCalendar = Calendar.getInstance();

    @Override
    protected int setResLayoutId() {
        return R.layout.mobtopup_histroy_aty;
    }

    /**
     * The presenter gets this activity as its view, so its results return through billList or
     * showBizError.
     */
    protected void initPresenter() {
        ApplicationService applicationService = ApplicationService.builder().build();
        mobileTopUpHistroyPresenter = new MobileTopUpHistroyPresenter(applicationService, this);
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        initPresenter();
        // Runs before any getStringByKey call, including the picker texts built in initTimePicker.
        pageDynDelegate.onCreate(this);
        mLvList = findViewById(R.id.pxr_sdk_wallet_transactions_list);
        mHeadTitle = findViewById(R.id.pxr_sdk_transactions_head_title);
        mHeadContent = findViewById(R.id.pxr_sdk_transactions_head_content);
        mHeadImg = findViewById(R.id.pxr_sdk_transactions_head_img);
        mEmptyView = findViewById(R.id.pxr_sdk_wallet_transactions_empty);
        mRefresh = findViewById(R.id.pxr_sdk_wallet_transactions_refresh);

        ((TextView) findViewById(R.id.pxr_sdk_empty_text)).setText(
                pageDynDelegate.getStringByKey("/sdk/mobileTopUp/history/notFound", getString(R.string.mobtopup_no_mobile_topup_order_found)));

        findViewById(R.id.pxr_sdk_transactions_head_img).setOnClickListener(this);
        initRefeshView();
        initTimePicker();
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();

        // One Date feeds both the title and the request month, so the header and the data are for
        // the same month.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM.yyyy", Locale.ENGLISH);
        mTime = simpleDateFormat.format(date);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mLvList.setLayoutManager(layoutManager);

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.pxr_sdk_f7_line_decoration));
        mLvList.addItemDecoration(decoration);
        mList = new ArrayList<>();
        mAdapter = new MobileTopUpHistroyAdapter(this);
        mAdapter.setData(mList);
        mLvList.setAdapter(mAdapter);

        mRequest = new PayBillListRequest();
        mRequest.pageSize = 20;
        // Advances the page number by one from the request's initial value, so the first call asks
        // for the next page after it.
        mRequest.pageNum++;
        // Currency comes from shared preferences; it stays null if the key was never stored.
        mRequest.currencyCode = SharePreferencesUtil.getString(this, "access_currency", null);
        mRequest.month = unixTimestamp2Time(date.getTime(), "yyyy-MM");

        // The request carries a list of special product codes, here holding a single code.
        mRequest.specialProductCodes = new ArrayList<>();
        mRequest.specialProductCodes.add("250501");

        // isFresh is true so billList clears the list before adding the first page.
        mobileTopUpHistroyPresenter.billList(mRequest, true);
        mCalendar.setTimeInMillis(System.currentTimeMillis());
    }

    private void initRefeshView() {
        // Pull-to-refresh is off; new data comes only from load-more or from choosing another
        // month.
        mRefresh.setEnableRefresh(false);
        mRefresh.setEnableLoadMore(true);
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page and appends it (isFresh false); if it fails, showBizError
                // undoes this increment.
                mRequest.pageNum++;
                mobileTopUpHistroyPresenter.billList(mRequest, false);
            }
        });
    }

    private void initTimePicker() {
        /*截止时间为当前月份
         **/
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is January; the picker range runs from this
        // start to the current moment.
        startDate.set(2020, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(System.currentTimeMillis());

        // Only the year and month wheels are enabled, and a pick fires onTimeSelect with the
        // chosen date.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = unixTimestamp2Time(date.getTime(), "yyyy-MM");
                // Picking the month already loaded sends nothing; months are compared as "yyyy-MM"
                // strings.
                if (!mRequest.month.equals(time)) {
                    mTime = unixTimestamp2Time(date.getTime(), "MMM.yyyy");
                    mHeadTitle.setText(mTime);
                    mRequest.month = time;
                    // A new month starts again at page 1, and isFresh true below clears the old
                    // month's rows.
                    mRequest.pageNum = 1;
                    mobileTopUpHistroyPresenter.billList(mRequest, true);
                    mCalendar.setTime(date);
                }
            }
        }).setRangDate(startDate, endDate).setDate(mCalendar).setCancelColor(getResources().getColor(R.color.mobtopup_view_color_green_07c160))
                .setSubmitText(pageDynDelegate.getStringByKey("/sdk/mobileTopUp/history/ok", getString(R.string.mobtopup_ok)))
                .setSubmitColor(getResources().getColor(R.color.mobtopup_view_color_green_07c160))
                .setTitleText(pageDynDelegate.getStringByKey("/sdk/mobileTopUp/history/selectDate", getString(R.string.mobtopup_select_date)))
                .setType(new boolean[]{true, true, false, false, false, false}).isDialog(true)
                .setItemVisibleCount(2).setLineSpacingMultiplier(2.0f).isAlphaGradient(true)
                .build();
        // Turns the picker dialog into a full-width panel pinned to the bottom with a slide
        // animation and a light dim.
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
                dialogWindow.setWindowAnimations(R.style.widget_picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Formats epoch milliseconds with the given pattern, using English month names and the
     * device's default time zone.
     */
    public String unixTimestamp2Time(long millisecond, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        return simpleDateFormat.format(new Date(millisecond));
    }

    @Override
    public void onClick(View v) {
        // Returns early when CheckClickUtil.isFastClick reports true, so repeated taps do not open
        // the picker twice.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.pxr_sdk_transactions_head_img) {
            pvTime.show();
        }
    }

    /**
     * A fresh result replaces the rows and a load-more result is appended; a null dataList adds
     * nothing but still refreshes the header and the empty view.
     */
    @Override
    public void billList(PayBillListBean bean, boolean isFresh) {
        if (isFresh) {
            mList.clear();
        }
        if (bean.dataList != null) {
            mList.addAll(bean.dataList);
        }
        mAdapter.notifyDataSetChanged();
        mHeadTitle.setText(mTime);

        // The template is filled with the income total first and the expense total second, each
        // grouped by fmtMicrometer.
        mHeadContent.setText(String.format(
                pageDynDelegate.getStringByKey("/sdk/mobileTopUp/history/inAndOut", getString(R.string.mobtopup_transaction_head_info)),
                NumberFormatUtil.fmtMicrometer(bean.incomeAmount),
                NumberFormatUtil.fmtMicrometer(bean.expenseAmount)
        ));
        if (mList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        // Ends the load-more spinner on every result, including the first page where none was
        // started.
        mRefresh.finishLoadMore();

        // A full page suggests more data: with pageSize 20, 20 rows keep load-more on, while 13
        // rows or a null list turn it off.
        if (bean.dataList != null && bean.dataList.size() >= mRequest.pageSize) {
            mRefresh.setEnableLoadMore(true);
        } else {
            mRefresh.setEnableLoadMore(false);
        }
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void finishLoading() {

    }

    /**
     * Stops the spinner, undoes the page advance and shows the message as a toast.
     */
    @Override
    public void showBizError(String status, String message) {
        mRefresh.finishLoadMore();
        // Only pages above 1 are rolled back: if page 3 fails, pageNum returns to 2 so the next
        // load-more asks for 3 again.
        if (mRequest != null && mRequest.pageNum > 1) {
            mRequest.pageNum--;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/mobileTopUp/history");
    }

    /**
     * Applies texts only when the result holds a right value, and each key is set only if that
     * element is present.
     */
    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        result.rightValue().foreach(els -> {
            els.elementOfKey("/sdk/mobileTopUp/history/history").foreach(((GBaseTitle) findViewById(R.id.pxr_sdk_title))::setTitle);
            els.elementOfKey("/sdk/mobileTopUp/history/noTransactions").foreach(((TextView) findViewById(R.id.pxr_sdk_empty_text))::setText);
        });
    }
}
