/*
 * Shows the signed-in user's cash gift history for one year, as either the received list (type 1)
 * or the sent list (type 2). initData reads an optional JSON notify parameter to choose the header
 * background, then loads page one of the received list for the current year. initRequest rebuilds
 * the adapter, the load-more listener and a fresh page-one request, then asks the presenter for
 * data. The presenter answers through the success and failure callbacks, which append rows, fill
 * the summary header and decide whether more pages may be loaded. The fields type, queryTime and
 * mRequest hold the shared state: menu clicks change type, the year picker changes queryTime, and
 * load-more and failure change mRequest.pageNum. The year picker is built only inside
 * updateUIElements, once the dynamic page strings arrive, so it cannot open before that.
 */
package com.evdatro.android.cashgift.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.cashgift.domain.entity.CoverInfoBean;
import com.evdatro.android.cashgift.domain.service.ApplicationService;
import com.evdatro.android.cashgift.domain.value.AggregationInfo;
import com.evdatro.android.cashgift.domain.value.NotifyParam;
import com.evdatro.android.cashgift.domain.value.RedPkgHistoryRequest;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveHistoryBean;
import com.evdatro.android.cashgift.domain.value.RedPkgSendHistoryBean;
import com.evdatro.android.cashgift.presenter.RedPkgHistoryPresent;
import com.evdatro.android.cashgift.view.adapter.RedPkgHistoryReceiveAdapter;
import com.evdatro.android.cashgift.view.adapter.RedPkgHistorySendAdapter;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.lib.gp.domain.values.Gp;
import com.evdatro.android.payment.lib.gp.utils.GpUtils;
import com.evdatro.android.payment.wallet.domain.values.SupportCurrency;
import com.evdatro.android.payment.wallet.view.util.NumberFormatUtil;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.pickerview.builder.TimePickerBuilder;
import com.evdatro.android.widget.pickerview.listener.OnTimeSelectListener;
import com.evdatro.android.widget.pickerview.view.TimePickerView;
import com.evdatro.android.widget.refresh.SmartRefreshLayout;
import com.evdatro.android.widget.refresh.api.RefreshLayout;
import com.evdatro.android.widget.refresh.listener.OnLoadMoreListener;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.CircleImageView;
import com.evdatro.android.widget.view.TextViewDrawable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Acts as three things at once: the presenter's view, the click listener for the header and the
 * type menu, and a PageDyn page whose delegate supplies localized strings keyed under this page's
 * id, with resource strings as fallbacks.
 */
public class RedPkgHistoryActivity extends BaseActivity implements RedPkgHistoryPresent.View, View.OnClickListener, PageDyn {
    private static final String TAG = "RedPkgHistoryActivity";
    CircleImageView usrAvatarIv;
    TextView titleFromTv;
    TextViewDrawable historyItemTVD;
    TextView historyAmountTv;
    TextView historyGpTv;
    TextView historyDetailTv;
    SmartRefreshLayout historyRefresh;
    RecyclerView historyRv;
    /**
     * Created in initPresenter. It must exist before initRequest runs, because every load goes
     * through it.
     */
    RedPkgHistoryPresent redPkgHistoryPresent;
    LoadingDialog loadingDialog;
    /**
     * Each adapter is rebuilt on every initRequest of its type. The success callbacks then fill
     * the list that the current adapter was given.
     */
    RedPkgHistoryReceiveAdapter mHistoryReceiveAdapter;
    RedPkgHistorySendAdapter mHistorySendAdapter;
    /**
     * Each list is replaced with a new empty ArrayList each time its type is requested. The list
     * of the other type is left as it was.
     */
    List<RedPkgReceiveHistoryBean.ListBean> mReceiveHistoryList;
    List<RedPkgSendHistoryBean.ListBean> mSendHistoryList;

    /**
     * Stays null until updateUIElements builds it. Until then showTimePicker does nothing.
     */
    private TimePickerView pvTime;
    TextView tvClose;
    private DialogPlus dialogMenu;
    private LinearLayout cashGiftDetailLl;

    /**
     * Holds the paging state of the list on screen. initRequest replaces it, load-more increments
     * pageNum, and a failed call rolls pageNum back.
     */
    private RedPkgHistoryRequest mRequest;
    //query time
    String queryTime;
    /**
     * Raw JSON taken from the launching intent. It is used for the header background and is also
     * passed to both adapters.
     */
    private String mNotifyParams;

    /**
     * Built when the field is initialized, with this page as its PageDyn. It is started in
     * initView through onCreate.
     */
    PageDynDelegate pageDynDelegate = new PageDynDelegate(this);

    // 1 = received history, 2 = sent history
    int type = 1;

    @Override
    protected int setResLayoutId() {
        // The same layout serves both the received and the sent history. Only the adapter and the
        // header texts change between them.
        return R.layout.red_pkg_received_history_aty;
    }

    /**
     * Builds the application service and the presenter, and registers this activity as the
     * presenter's view.
     */
    protected void initPresenter() {
        ApplicationService applicationService = ApplicationService.builder().build();
        redPkgHistoryPresent = new RedPkgHistoryPresent(applicationService, RedPkgHistoryActivity.this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs first so that any request made later finds the presenter set.
        initPresenter();
        usrAvatarIv = findViewById(R.id.red_pkg_receive_iv);
        titleFromTv = findViewById(R.id.red_pkg_from_txt);
        historyItemTVD = findViewById(R.id.red_pkg_history_item);
        historyAmountTv = findViewById(R.id.red_pkg_history_amount_tv);
        historyGpTv = findViewById(R.id.red_pkg_history_gp_tv);
        historyDetailTv = findViewById(R.id.red_pkg_history_detail_tv);
        historyRefresh = findViewById(R.id.red_pkg_history_refresh);
        historyRv = findViewById(R.id.red_pkg_history_rv);
        cashGiftDetailLl = findViewById(R.id.cash_gift_detail_ll);

        tvClose = findViewById(R.id.red_pkg_history_close_tv);
        tvClose.setOnClickListener(this);
        findViewById(R.id.red_pkg_history_menu_iv).setOnClickListener(this);
        historyItemTVD.setVisibility(View.VISIBLE);
        historyItemTVD.setOnClickListener(this);

        initRecyclerView();
        // Sizes the header block to the full screen width, with its height in the ratio 834:1080.
        // The multiplication comes before the integer division so precision is kept. For example,
        // a width of 720 gives 720*834/1080 = 556.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cashGiftDetailLl.getLayoutParams();
        int screenWidth = MeasureUtil.getScreenWidth(this);
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth * 834 / 1080;
        cashGiftDetailLl.setLayoutParams(layoutParams);
        // Starts loading the static UI elements. Their arrival calls updateUIElements, which
        // builds the year picker.
        pageDynDelegate.onCreate(this);
    }

    /**
     * Builds a picker that shows only the year column. Its range runs from 1 January 2020 to the
     * current moment, and the header label is set to the current year as a side effect.
     */
    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so 0 is January.
        startDate.set(2020, 0, 1);
        Calendar endDate = Calendar.getInstance();
        int currentYear = endDate.get(Calendar.YEAR);
        historyItemTVD.setText(String.valueOf(currentYear));
        TimePickerBuilder build = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date is kept as epoch milliseconds, without moving it to 15 January
                // as the initial load does. The current list type is then reloaded from page one
                // for that year.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int selectedYear = calendar.get(Calendar.YEAR);
                historyItemTVD.setText(String.valueOf(selectedYear));
                queryTime = String.valueOf(calendar.getTimeInMillis());
                //refresh history list
                initRequest(type, queryTime);
            }
        });
        // The submit, cancel and title texts and colours are set here. The submit text has no
        // resource fallback, unlike the title.
        build.setRangDate(startDate, endDate)
                .setCancelColor(getResources().getColor(R.color.widget_color_green_07c160))
                .setSubmitText(pageDynDelegate.getStringByKey("/sdk/cashGift/history/ok"))
                .setSubmitColor(getResources().getColor(R.color.widget_color_green_07c160))
                .setTitleText(pageDynDelegate.getStringByKey("/sdk/cashGift/history/selectYear", getString(R.string.red_pkg_select_year)))
                .setType(new boolean[]{true, false, false, false, false, false})
                .isDialog(false)
                .setItemVisibleCount(2)
                .setLineSpacingMultiplier(3f)
                .isAlphaGradient(true);
        pvTime = build.build();
        //Set the layout parameters of the dialog to fill the parent width
        Dialog mDialog = pvTime.getDialog();
        // The container and window are restyled only when the picker hands back a dialog. They are
        // made full width and bottom-anchored, with a slide animation and a 0.3 dim.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.widget_picker_view_slide_anim);    //Set Pop-up Bar Animation
                dialogWindow.setGravity(Gravity.BOTTOM);    //show at the bottom
                dialogWindow.setDimAmount(0.3f);    //Set the dark degree when the dialog is displayed
            }
        }
    }

    /**
     * Opens the picker positioned on the year of the last request, so the wheel starts where the
     * list currently is.
     */
    private void showTimePicker() {
        if (pvTime == null) {
            return;
        }
        //refresh time selection control
        Calendar timeCalendar = Calendar.getInstance();
        // queryTime is a decimal string of epoch milliseconds, set by getCurrentInitialTime or by
        // a picker selection.
        long currentTimeMillis = Long.parseLong(mRequest.queryTime);
        timeCalendar.setTimeInMillis(currentTimeMillis);
        pvTime.setDate(timeCalendar);
        pvTime.show();
    }

    /**
     * Sets up a vertical list with the default vertical divider between rows.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        historyRv.setLayoutManager(layoutManager);

        //item divider
        MeasureUtil.dip2px(this, 16);

        // Draws a divider under each row, using the theme's default divider drawable.
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        historyRv.addItemDecoration(divider);
    }

    /**
     * Drops clicks that CheckClickUtil reports as too fast, then dispatches by view id. The menu
     * ids map as follows, following the labels set in showHistoryTypeMenuDialog: the update item
     * switches to sent (2) and the suspend item switches to received (1).
     */
    @Override
    public void onClick(View view) {
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int viewID = view.getId();
        if (viewID == R.id.red_pkg_history_close_tv) {
            finish();
        } else if (viewID == R.id.red_pkg_history_menu_iv) {
            showHistoryTypeMenuDialog();
        } else if (viewID == R.id.red_pkg_money_menu_item_update) {
            // The type field is updated before initRequest. A later year selection then reloads
            // this same type, and the current queryTime keeps the chosen year.
            type = 2;
            initRequest(type, queryTime);
            dismissCodeMenuDialog();
        } else if (viewID == R.id.red_pkg_money_menu_item_suspend) {
            type = 1;
            initRequest(type, queryTime);
            dismissCodeMenuDialog();
        } else if (viewID == R.id.red_pkg_money_menu_item_cancel) {
            dismissCodeMenuDialog();
        } else if (viewID == R.id.red_pkg_history_item) {
            showTimePicker();
        }
    }

    /**
     * Builds a new bottom menu on every call and overwrites dialogMenu, so dismissCodeMenuDialog
     * only ever closes the latest one. The activity receives all three item clicks.
     */
    public void showHistoryTypeMenuDialog() {
        ViewHolder viewHolder = new ViewHolder(R.layout.money_menu_item_layout);
        dialogMenu = DialogPlus.newDialog(RedPkgHistoryActivity.this)
                .setContentHolder(viewHolder)
                .setShowTitle(false)
                .setOnClickListener(null)
                .create();
        View contentView = viewHolder.getInflatedView();
        // This item is labelled as the received history, and onClick sets type 1 for it.
        TextView tvUpdate = contentView.findViewById(R.id.red_pkg_money_menu_item_suspend);
        tvUpdate.setText(pageDynDelegate.getStringByKey("/sdk/cashGift/history/historyReceived", getString(R.string.cashgift_red_pkg_history_received)));
        tvUpdate.setOnClickListener(this);
        // This item is labelled as the sent history, and onClick sets type 2 for it.
        TextView tvHistorySend = contentView.findViewById(R.id.red_pkg_money_menu_item_update);
        tvHistorySend.setText(pageDynDelegate.getStringByKey("/sdk/cashGift/history/historySent", getString(R.string.cashgift_red_pkg_history_sent)));
        tvHistorySend.setOnClickListener(this);
        View tvCancel = contentView.findViewById(R.id.red_pkg_money_menu_item_cancel);
        tvCancel.setOnClickListener(this);
        dialogMenu.show();
    }

    /**
     * Does nothing if the menu was never created or is already closed.
     */
    public void dismissCodeMenuDialog() {
        if (dialogMenu != null && dialogMenu.isShowing()) {
            dialogMenu.dismiss();
        }
    }


    @Override
    protected void initData() {
        // The notify parameter may be absent. In that case the header falls back to the bundled
        // background.
        Intent intent = getIntent();
        mNotifyParams = intent.getStringExtra("intent_transfer_notifyparam");
        initCashGitDetailBackground(mNotifyParams);
        //query money history
        queryTime = getCurrentInitialTime();
        // The first load is always the received list (type 1), for the current year.
        initRequest(1, queryTime);
    }

    /**
     * Picks the header background. Empty input, malformed JSON, a null parse result, a missing
     * redPkgUrls or an empty receiveCashGiftDetail all lead to the bundled drawable. Otherwise
     * Glide loads the URL as a bitmap, and a failed load falls back to the same drawable.
     */
    private void initCashGitDetailBackground(String mNotifyParams) {
        CoverInfoBean coverInfoBean = null;
        if (!TextUtils.isEmpty(mNotifyParams)) {
            try {
                NotifyParam notifyParam = new Gson().fromJson(mNotifyParams, NotifyParam.class);
                if (notifyParam != null) {
                    if (notifyParam.redPkgUrls != null) {
                        coverInfoBean = notifyParam.redPkgUrls;
                    }
                }
            } catch (JsonSyntaxException e) {
                // A JSON syntax error is only printed, and coverInfoBean stays null so the default
                // background is used.
                e.printStackTrace();
            }
        }
        if (coverInfoBean == null || TextUtils.isEmpty(coverInfoBean.receiveCashGiftDetail)) {
            cashGiftDetailLl.setBackground(getDrawable(R.drawable.cash_gift_detail_bg));
        } else {
            // Glide is bound to this activity, so the target callbacks follow the activity's
            // lifecycle.
            Glide.with(RedPkgHistoryActivity.this).asBitmap()
                    .load(coverInfoBean.receiveCashGiftDetail)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                            cashGiftDetailLl.setBackground(drawable);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            cashGiftDetailLl.setBackground(getDrawable(R.drawable.cash_gift_detail_bg));
                        }
                    });
        }
    }

    /**
     * Sets the header year label to the current year. It returns the millisecond timestamp for 15
     * January of that year as a decimal string, which becomes the initial queryTime.
     */
    private String getCurrentInitialTime() {
        final Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        historyItemTVD.setText(String.valueOf(curYear));
        long initialTimestampOfYear = getInitialTimestampOfYear(curYear);
        return String.valueOf(initialTimestampOfYear);
    }

    //Timestamp of January 15, 0:00 local time, of the given year
    private long getInitialTimestampOfYear(final int year) {
        // Uses the default time zone, with the month counted from zero. For example, year 2024
        // gives 15 January 2024 at 00:00 local time, in epoch milliseconds.
        GregorianCalendar c = new GregorianCalendar(year, 0, 15);
        return c.getTime().getTime();
    }


    /**
     * The order matters. A fresh adapter and empty list come first, so the success callback adds
     * to the list now on screen. The load-more listener is rebound to this type. A new request
     * then starts at page 1 with size 10, and the true flag marks a first-page load, which clears
     * the list before adding rows.
     */
    private void initRequest(final int type, final String queryTime) {
        initRvAdapter(type);
        initRefreshView(type);

        mRequest = new RedPkgHistoryRequest();
        mRequest.pageNum = 1;
        mRequest.pageSize = 10;
        mRequest.queryTime = queryTime;
        // Any type other than 1 is treated as the sent list.
        if (1 == type) {
            redPkgHistoryPresent.redPkgReceiveList(mRequest, true);
        } else {
            redPkgHistoryPresent.redPkgSendList(mRequest, true);
        }
        // The title text depends on the type, so it is rebuilt on each request.
        initUserInfo(type);
    }

    /**
     * Fills the avatar and the two-line title. If there is no current user id, it returns early
     * and leaves both unchanged.
     */
    private void initUserInfo(final int type) {
        // A missing session user becomes an empty id, which the check below turns into an early
        // return.
        final CurrentUserID userID = Session.currentUserId().getOrElse(() -> CurrentUserID.with(""));
        String currentUserId = userID.value;
        if (TextUtils.isEmpty(currentUserId)) {
            return;
        }
        PBFullSDK pbFullSDK = PBFullSDK.getInstance();
        // The user info callback is moved onto the UI thread before any view is touched.
        pbFullSDK.getUserInfo(UID.with(currentUserId), hostAppUser -> RedPkgHistoryActivity.this.runOnUiThread(
                () -> {
                    // A null user shows the default portrait, and the title is left unchanged.
                    if (hostAppUser == null) {
                        usrAvatarIv.setImageResource(R.drawable.red_pkg_portrait_default);
                        return;
                    }
                    if (hostAppUser.avatar != null) {
                        // A URI and a bitmap are both applied if both are present. The bitmap is
                        // set at once, while the Glide load of the URI completes later and writes
                        // into the same view.
                        hostAppUser.avatar.uri().foreach(uri ->
                                Glide.with(RedPkgHistoryActivity.this).load(uri).into(usrAvatarIv));
                        hostAppUser.avatar.bitmap().foreach(bitmap ->
                                usrAvatarIv.setImageBitmap(bitmap));
                    } else {
                        usrAvatarIv.setImageResource(R.drawable.red_pkg_portrait_default);
                    }
                    // The title is the nickname on the first line and the localized "received" or
                    // "sent" text on the second.
                    String titleDescribe = "";
                    if (1 == type) {
                        String receivedDesc = pageDynDelegate.getStringByKey("/sdk/cashGift/history/received", getString(R.string.red_pkg_received));
                        titleDescribe = String.format("%s\n%s", hostAppUser.nickName.value, receivedDesc);
                    } else {
                        String sendDesc = pageDynDelegate.getStringByKey("/sdk/cashGift/history/sent", getString(R.string.red_pkg_sent));
                        titleDescribe = String.format("%s\n%s", hostAppUser.nickName.value, sendDesc);
                    }
                    //set the title font size
                    titleFromTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    titleFromTv.setText(titleDescribe);
                }
        ));
    }

    /**
     * Rebuilds only the adapter and list of the requested type, and attaches that adapter to the
     * RecyclerView.
     */
    private void initRvAdapter(final int type) {
        if (1 == type) {
            mReceiveHistoryList = new ArrayList<>();
            mHistoryReceiveAdapter = new RedPkgHistoryReceiveAdapter(RedPkgHistoryActivity.this);
            mHistoryReceiveAdapter.setNotifyParams(mNotifyParams);
            mHistoryReceiveAdapter.setDataList(mReceiveHistoryList);
            historyRv.setAdapter(mHistoryReceiveAdapter);
        } else {
            mSendHistoryList = new ArrayList<>();
            mHistorySendAdapter = new RedPkgHistorySendAdapter(RedPkgHistoryActivity.this);
            mHistorySendAdapter.setNotifyParams(mNotifyParams);
            mHistorySendAdapter.setDataList(mSendHistoryList);
            historyRv.setAdapter(mHistorySendAdapter);
        }
    }

    /**
     * Pull-down refresh is turned off and only load-more is offered. The listener is replaced on
     * every call and captures this type, so load-more pages stay on the list shown.
     */
    private void initRefreshView(final int type) {
        historyRefresh.setEnableLoadMore(true);
        historyRefresh.setEnableRefresh(false);
        historyRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is increased before the call. Both failure callbacks undo this
                // when the request fails.
                mRequest.pageNum++;
                if (1 == type) {
                    redPkgHistoryPresent.redPkgReceiveList(mRequest, false);
                } else {
                    redPkgHistoryPresent.redPkgSendList(mRequest, false);
                }
            }
        });
    }

    /**
     * Reuses one LoadingDialog for the whole activity, creating it on first use.
     */
    @Override
    public void startLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        // Dismisses only a dialog that exists and is showing, so extra calls do nothing.
        if (loadingDialog != null) {
            Dialog dialogLoading = loadingDialog.getDialog();
            if (dialogLoading != null && dialogLoading.isShowing()) {
                loadingDialog.dismissDialog();
            }
        }
    }

    /**
     * The flag is true only for the first page, which comes from initRequest. Later pages are
     * added to the rows already shown.
     */
    @Override
    public void redPkgSendListSuccess(RedPkgSendHistoryBean data, boolean isPullDownToRefresh) {
        // The load-more indicator is stopped first, whatever the data contains.
        historyRefresh.finishLoadMore();
        if (isPullDownToRefresh) {
            mSendHistoryList.clear();
        }
        // A null list adds no rows, but the header and paging checks below still run.
        if (data.list != null) {
            mSendHistoryList.addAll(data.list);
        }
        mHistorySendAdapter.notifyDataSetChanged();

        initSendTitleView(data);

        // Both the item count and the page count must leave room for more. For example, with
        // pageNum 2, pageSize 10, total 25 and totalPage 3, 20 < 25 and 2 < 3, so load-more stays
        // on. At page 3, 30 < 25 is false, so it is turned off.
        if (mRequest.pageNum * mRequest.pageSize < data.total && mRequest.pageNum < data.totalPage) {
            historyRefresh.setEnableLoadMore(true);
        } else {
            historyRefresh.setEnableLoadMore(false);
        }
    }

    /**
     * Clears the three header texts, then goes through each stat entry. A GP entry is formatted
     * with GpUtils into the GP text. Any other currency writes "<code> <amount>" and the total
     * count, so if there are several non-GP entries, the last one wins.
     */
    private void initSendTitleView(RedPkgSendHistoryBean data) {
        historyGpTv.setText("");
        historyAmountTv.setText("");
        historyDetailTv.setText("");
        if (data.statInfos != null && !data.statInfos.isEmpty()) {
            for (AggregationInfo statInfo : data.statInfos) {
                if (SupportCurrency.GP.name().equals(statInfo.totalMoney.currencyCode)) {
                    historyGpTv.setVisibility(View.VISIBLE);
                    Gp gpValue = Gp.with(statInfo.totalMoney.amount.longValue());
                    historyGpTv.setText(GpUtils.GpToString(gpValue));
                } else {
                    // A zero or negative amount shows as "0.00". Only positive amounts are
                    // formatted by NumberFormatUtil to two decimals.
                    final Double amount = statInfo.totalMoney.amount.doubleValue();
                    String amountNew = "0.00";
                    if (amount != null && amount > 0.0) {
                        amountNew = NumberFormatUtil.keepTwoDecimals(amount, true);
                    }
                    String historyAmountStr = String.format("%s %s", statInfo.totalMoney.currencyCode, amountNew);
                    historyAmountTv.setText(historyAmountStr);
                    String totalNum = pageDynDelegate.getStringByKey("/sdk/cashGift/history/totalNumber", getString(R.string.red_pkg_total_number));
                    String historyDetailStr = String.format("%s %s", totalNum, data.totalNum);
                    historyDetailTv.setText(historyDetailStr);
                }
            }
        }
    }

    /**
     * Rolls back the increment made by load-more. Page 1 is never decremented, so a failed first
     * load leaves pageNum at 1.
     */
    @Override
    public void redPkgSendListFailure(ModelError modelError) {
        historyRefresh.finishLoadMore();
        if (mRequest != null && mRequest.pageNum > 1) {
            mRequest.pageNum--;
        }
    }

    /**
     * Works the same way as the sent callback, but fills the received list and the received
     * summary.
     */
    @Override
    public void redPkgReceiveListSuccess(RedPkgReceiveHistoryBean data, boolean isPullDownToRefresh) {
        historyRefresh.finishLoadMore();
        if (isPullDownToRefresh) {
            mReceiveHistoryList.clear();
        }
        if (data.list != null) {
            mReceiveHistoryList.addAll(data.list);
        }
        mHistoryReceiveAdapter.notifyDataSetChanged();

        initTitleView(data);
        // The conditions are the same as in the sent case in swapped order, and both must hold to
        // keep load-more enabled.
        if (mRequest.pageNum < data.totalPage && mRequest.pageNum * mRequest.pageSize < data.total) {
            historyRefresh.setEnableLoadMore(true);
        } else {
            historyRefresh.setEnableLoadMore(false);
        }
    }

    /**
     * Builds the received summary. A GP total goes to the GP text. Other currencies show "<code>
     * <amount>" only when the amount is positive, otherwise an empty string. The detail line is
     * always written.
     */
    private void initTitleView(RedPkgReceiveHistoryBean data) {
        int isLuckyCount = data.isLuckyCount;
        int totalCount = data.totalCount;
        historyGpTv.setText("");
        historyAmountTv.setText("");
        if (data.statInfos != null && !data.statInfos.isEmpty()) {
            for (AggregationInfo statInfo : data.statInfos) {
                if (SupportCurrency.GP.name().equals(statInfo.totalMoney.currencyCode)) {
                    historyGpTv.setVisibility(View.VISIBLE);
                    Gp gpValue = Gp.with(statInfo.totalMoney.amount.longValue());
                    historyGpTv.setText(GpUtils.GpToString(gpValue));
                } else {
                    final Double amount = statInfo.totalMoney.amount.doubleValue();
                    String historyAmount = "";
                    if (amount != null && amount > 0.0) {
                        String amountNew = NumberFormatUtil.keepTwoDecimals(amount, true);
                        historyAmount = String.format("%s %s", statInfo.totalMoney.currencyCode, amountNew);
                    }
                    historyAmountTv.setText(historyAmount);
                }
            }
        }
        StringBuilder historyDetailBuffer = new StringBuilder();
        String totalNum = pageDynDelegate.getStringByKey("/sdk/cashGift/history/totalNumber", getString(R.string.red_pkg_total_number));
        // A zero or negative count shows as 0.
        historyDetailBuffer.append(totalNum + " ").append(totalCount <= 0 ? 0 : totalCount);
        String jackpotWinner;
        // The jackpot part is added only when the count is positive. For example, totalCount 5 and
        // isLuckyCount 2 give "<total label> 5 <jackpot label> 2", and isLuckyCount 0 gives only
        // "<total label> 5".
        if (isLuckyCount > 0) {
            jackpotWinner = pageDynDelegate.getStringByKey("/sdk/cashGift/history/jackpotWinner", getString(R.string.red_pkg_jackpot_winner));
            historyDetailBuffer.append(" " + jackpotWinner + " ").append(isLuckyCount);
        }
        historyDetailTv.setText(historyDetailBuffer.toString());
    }

    /**
     * Same rollback as in the sent failure callback.
     */
    @Override
    public void redPkgReceiveListFailure(ModelError modelError) {
        historyRefresh.finishLoadMore();
        if (mRequest != null && mRequest.pageNum > 1) {
            mRequest.pageNum--;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // historyRefresh may still be null if finish runs before initView has bound the views.
        if (historyRefresh != null) {
            historyRefresh.finishLoadMore();
        }
    }

    @Override
    public PageID pageId() {
        // This id is the root of the "/sdk/cashGift/history/..." keys that the delegate resolves.
        return PageID.with("/sdk/cashGift/history");
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Runs only for a successful result. The close text is replaced only when its key is
        // present, and the year picker is rebuilt each time elements arrive.
        result.rightValue().foreach(fields -> {
            fields.elementOfKey("/sdk/cashGift/history/close").foreach(s -> tvClose.setText(s));
            //init the year picker of the history list
            initTimePicker();
        });
    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

}
