/*
 * Shows the detail screen for one cash gift. It reads a trade number, a JSON notify parameter and
 * auto-to-GP options from the launching intent, then asks the presenter for the first page of
 * detail. The success callback fills the sender block, the claimed-amount block, the header counts
 * and a paged list of receivers. Later pages come from the refresh layout's load-more hook, which
 * moves the shared request forward and passes the last record id from the previous response; a
 * failure moves it back. PageDynDelegate can replace several labels by key under this page's id,
 * and the cover background comes from the notify parameter when it parses and names an image.
 */
package com.evdatro.android.cashgift.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.evdatro.android.cashgift.domain.value.NotifyParam;
import com.evdatro.android.cashgift.domain.value.RedPkgDetailBean;
import com.evdatro.android.cashgift.domain.value.RedPkgDetailRequest;
import com.evdatro.android.cashgift.presenter.RedPkgDetailPresent;
import com.evdatro.android.cashgift.view.adapter.RedPkgReceiveListAdapter;
import com.evdatro.android.cashgift.view.internal.Utility;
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
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.refresh.SmartRefreshLayout;
import com.evdatro.android.widget.refresh.api.RefreshLayout;
import com.evdatro.android.widget.refresh.listener.OnLoadMoreListener;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.CircleImageView;
import com.evdatro.android.widget.view.GBaseTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves two roles: it is the presenter's View, receiving loading and result callbacks, and a
 * PageDyn page, receiving static UI element updates for its page id.
 */
public class RedPkgDetailActivity extends BaseActivity implements RedPkgDetailPresent.View, PageDyn {
    private static final String TAG = "RedPkgDetailActivity";
    LoadingDialog loadingDialog;
    RedPkgDetailPresent pkgDetailPresent;
    private String outTradeNo;
    private String mNotifyParam;
    /**
     * Intent extra keys: AUTO_TO_GP is a boolean that decides whether the tip under a GP amount is
     * shown, and AUTO_TO_GP_MSG carries that tip's text.
     */
    public static final String AUTO_TO_GP="AUTO_TO_GP";
    public static  final String AUTO_TO_GP_MSG="AUTO_TO_GP_MSG";
    boolean isAutoToGp;
    String autoMsg;
    //ui
    private LinearLayout cashGiftDetailLl;
    private GBaseTitle baseTitle;
    private CircleImageView redPkgReceiveIv;
    private TextView redPkgFromTv, redPkgSubjectTv, autoMoneyToGpTip;
    private FrameLayout redPkgAmountFl;
    private TextView redPkgAmountTv;
    private LinearLayout redPkgGpLL;
    private TextView redPkgGpTv, gpValueMsg;
    private TextView itemHeaderTV;
    private TextView itemHeaderGp;
    private LinearLayout itemHeaderGpLL;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView detailRv;
    /**
     * Stays false unless a session user id is present and equals the payer uid; it is set in each
     * success callback before initHeaderView reads it.
     */
    private boolean fromMe;

    /**
     * Built at field initialisation with this page; its onCreate runs at the end of initView,
     * after every view it may touch exists.
     */
    PageDynDelegate pageDynDelegate = new PageDynDelegate(this);

    @Override
    protected int setResLayoutId() {
        return R.layout.red_pkg_receive_detail_aty;
    }

    /**
     * Must run before initData, because initData calls the presenter at once; initView calls it
     * first for that reason.
     */
    protected void initPresenter() {
        ApplicationService service = ApplicationService.builder().build();
        pkgDetailPresent = new RedPkgDetailPresent(service, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initPresenter();

        redPkgReceiveIv = findViewById(R.id.red_pkg_receive_iv);
        redPkgFromTv = findViewById(R.id.red_pkg_from_txt);
        redPkgSubjectTv = findViewById(R.id.red_pkg_subject_tv);
        redPkgAmountTv = findViewById(R.id.red_pkg_receive_amount);
        redPkgAmountFl = findViewById(R.id.red_pkg_receive_amount_fl);
        redPkgGpTv = findViewById(R.id.red_pkg_receive_gp);
        redPkgGpLL = findViewById(R.id.red_pkg_receive_gp_ll);
        gpValueMsg = findViewById(R.id.red_pkg_receive_value_msg);
        autoMoneyToGpTip=findViewById(R.id.auto_money_to_gp_tip);
        itemHeaderTV = findViewById(R.id.red_pkg_receive_item_header_tv);
        itemHeaderGp = findViewById(R.id.red_pkg_receive_item_header_gp);
        itemHeaderGpLL = findViewById(R.id.red_pkg_receive_item_header_gp_ll);
        refreshLayout = findViewById(R.id.red_pkg_detail_refresh);
        detailRv = findViewById(R.id.red_pkg_detail_rv);
        cashGiftDetailLl = findViewById(R.id.cash_gift_detail_ll);
        initRecyclerView();

        initRefreshLayout();

        // The title's right-hand text opens the history screen, forwarding the same notify
        // parameter this screen received.
        baseTitle = (GBaseTitle) findViewById(R.id.red_pkg_detail_title);
        baseTitle.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps inside the fast-click window are dropped, so only one history
                // screen opens.
                if (CheckClickUtil.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(RedPkgDetailActivity.this, RedPkgHistoryActivity.class);
                intent.putExtra("intent_transfer_notifyparam", mNotifyParam);
                startActivity(intent);
            }
        });

        // Sets the bundled background first so the area is never blank while initData decides on a
        // remote cover.
        cashGiftDetailLl.setBackground(getDrawable(R.drawable.cash_gift_detail_bg));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cashGiftDetailLl.getLayoutParams();
        layoutParams.width = MeasureUtil.getScreenWidth(this);
        // Keeps an 834:1080 aspect ratio to the screen width, with integer division truncating:
        // 1080 px wide gives 834 px tall, 720 px gives 556.
        layoutParams.height = layoutParams.width * 834 / 1080;
        cashGiftDetailLl.setLayoutParams(layoutParams);

        pageDynDelegate.onCreate(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        detailRv.setLayoutManager(layoutManager);
        MeasureUtil.dip2px(this, 16);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        detailRv.addItemDecoration(dividerItemDecoration);
        mAdapter = new RedPkgReceiveListAdapter(this);
        mAdapter.setDataList(mReceiveList);
        detailRv.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        // Only load-more is offered; pull-to-refresh is off, so the first page is loaded once,
        // from initData.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Mutates the shared request in place; onRequestRedPkgDetailFailure undoes this
                // increment, so pageNum always names the last page asked for.
                mRequest.pageNum++;
                mRequest.lastRecordId = lastRecordId;
                // false tells the success callback to append rows rather than clear the list.
                pkgDetailPresent.requestRedPkgDetail(mRequest, false);
            }
        });
    }

    /**
     * One request object is reused for every page, carrying the trade number, page size and
     * current page number.
     */
    private RedPkgDetailRequest mRequest;
    private RedPkgReceiveListAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so adding to it and calling
     * notifyDataSetChanged updates the rows.
     */
    private List<RedPkgDetailBean.ReceiveListBean> mReceiveList = new ArrayList();
    /**
     * null for the first page; afterwards it holds the id returned by the most recent successful
     * response.
     */
    private String lastRecordId = null;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        outTradeNo = intent.getStringExtra("intent_out_trade_no");
        mNotifyParam = intent.getStringExtra("intent_transfer_notifyparam");
        isAutoToGp=intent.getBooleanExtra(AUTO_TO_GP,false);
        autoMsg=intent.getStringExtra(AUTO_TO_GP_MSG);

        // Runs before the request so the cover is chosen from the intent alone, independent of the
        // detail response.
        initCashGitDetailBackground();

        mRequest = new RedPkgDetailRequest();
        mRequest.pageNum = 1;
        mRequest.outTradeNo = outTradeNo;
        mRequest.lastRecordId = lastRecordId;
        // With ten per page and a total of 23, pages 1 to 3 load; after page 3, 3*10 >= 23
        // switches load-more off.
        mRequest.pageSize = 10;
        // true makes the success callback clear the list, and is used only for this first page.
        pkgDetailPresent.requestRedPkgDetail(mRequest, true);
    }

    private void initCashGitDetailBackground() {
        CoverInfoBean coverInfoBean = null;
        // An absent or empty parameter skips parsing and leads to the bundled background.
        if (!TextUtils.isEmpty(mNotifyParam)) {
            try {
                NotifyParam notifyParam = new Gson().fromJson(mNotifyParam, NotifyParam.class);
                if (notifyParam != null && notifyParam.redPkgUrls != null) {
                    coverInfoBean = notifyParam.redPkgUrls;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        // The bundled drawable is used when no cover exists or its receiveCashGiftDetail field is
        // empty; otherwise that field is loaded as an image.
        if (coverInfoBean == null || TextUtils.isEmpty(coverInfoBean.receiveCashGiftDetail)) {
            cashGiftDetailLl.setBackground(getDrawable(R.drawable.cash_gift_detail_bg));
        } else {
            // Loads the image as a bitmap tied to this activity's lifecycle; success wraps it as
            // the background, and failure falls back to the bundled drawable.
            Glide.with(this)
                    .asBitmap()
                    .load(coverInfoBean.receiveCashGiftDetail)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                            cashGiftDetailLl.setBackground(drawable);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            cashGiftDetailLl.setBackground(getDrawable(R.drawable.cash_gift_detail_bg));
                        }
                    });
        }
    }

    @Override
    public void startLoading() {

        // The dialog is created lazily once and reused for every later request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {

        // Dismisses only when a dialog exists and is showing, so calling this without a prior
        // startLoading does nothing.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onRequestRedPkgDetailSuccess(RedPkgDetailBean redPkgDetailBean, boolean needRefreshList) {
        // Stops the load-more indicator first, whether or not the response carries rows.
        refreshLayout.finishLoadMore();
        if (needRefreshList) {
            mReceiveList.clear();
        }
        // A null or empty page leaves the current rows untouched, but the list is still refreshed
        // below.
        if (redPkgDetailBean.receiveList != null && redPkgDetailBean.receiveList.size() > 0) {
            mReceiveList.addAll(redPkgDetailBean.receiveList);
        }
        // Stored even when null; the next load-more sends whatever the last response returned.
        lastRecordId = redPkgDetailBean.lastRecordId;
        mAdapter.notifyDataSetChanged();
        SetRushAmount(redPkgDetailBean);

        // fromMe decides whether initHeaderView adds money totals, so it is assigned before that
        // call below.
        Session.currentUserId().rightValue()
                .foreach(currentUserID -> {
                    fromMe = currentUserID.value.equals(redPkgDetailBean.payerUid);
                });
        // The user lookup answers through a callback, and all view changes from it are posted to
        // the main thread.
        PBFullSDK.getInstance().getUserInfo(UID.with(redPkgDetailBean.payerUid), hostAppUser -> {
            this.runOnUiThread(() -> {
                        String redPkgFrom = pageDynDelegate.getStringByKey("/sdk/cashGift/detail/from", getString(R.string.red_pkg_from));
                        // Without user info only the default portrait is set; the sender name text
                        // is left as it was.
                        if (hostAppUser == null) {
                            redPkgReceiveIv.setImageResource(R.drawable.red_pkg_portrait_default);
                            return;//默认头像
                        }
                        // With no nickname the label is the from text followed by an empty second
                        // line.
                        String userName = redPkgFrom + "\n";
                        if (hostAppUser.nickName != null) {
                            userName = String.format("%s\n%s", redPkgFrom, hostAppUser.nickName.value);
                        }
                        Utility.setUserAvatarAndNickName(this, redPkgReceiveIv, hostAppUser.avatar, redPkgFromTv, userName);
                    }
            );
        });

        // The subject text and typeface are applied only when a subject is present; otherwise the
        // previous text stays.
        if (!TextUtils.isEmpty(redPkgDetailBean.subject)) {
            Utility.setTextTypeFace(this, redPkgSubjectTv);
            redPkgSubjectTv.setText(redPkgDetailBean.subject);
        }

        initHeaderView(redPkgDetailBean);
        // pageNum 2 with pageSize 10 and total 15 gives 20 >= 15, so load-more is switched off;
        // nothing shown here switches it back on.
        if (mRequest.pageNum * mRequest.pageSize >= redPkgDetailBean.total) {
            refreshLayout.setEnableLoadMore(false);
        }

    }


    /**
     * Hides the amount block when nothing was claimed. Otherwise it shows either the GP layout,
     * with an optional value message and an auto tip, or a plain currency line, depending on the
     * currency code.
     */
    private void SetRushAmount(RedPkgDetailBean redPkgDetailBean) {
        if (redPkgDetailBean.rushMoney == null || redPkgDetailBean.rushMoney.amount.doubleValue() == 0) {
            redPkgAmountFl.setVisibility(View.GONE);
            return;
        }
        redPkgAmountFl.setVisibility(View.VISIBLE);
        if (SupportCurrency.GP.name().equals(redPkgDetailBean.rushMoney.currencyCode)) {
            redPkgAmountTv.setVisibility(View.GONE);
            redPkgGpLL.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(redPkgDetailBean.showValue)) {
                gpValueMsg.setVisibility(View.VISIBLE);
                gpValueMsg.setText(redPkgDetailBean.showValue);
            } else {
                gpValueMsg.setVisibility(View.GONE);
            }
            // The auto tip appears only under a GP amount; INVISIBLE keeps its space in the
            // layout.
            if(isAutoToGp){
                autoMoneyToGpTip.setVisibility(View.VISIBLE);
                autoMoneyToGpTip.setText(autoMsg);
            }else{
                autoMoneyToGpTip.setVisibility(View.INVISIBLE);
            }
            // longValue drops any fractional part before the amount is wrapped and formatted as
            // GP.
            redPkgGpTv.setText(GpUtils.GpToString(Gp.with(redPkgDetailBean.rushMoney.amount.longValue())));
        } else {
            redPkgAmountTv.setVisibility(View.VISIBLE);
            redPkgGpLL.setVisibility(View.GONE);
            gpValueMsg.setVisibility(View.GONE);
            // A non-GP amount is formatted to two decimals and prefixed by its currency code and a
            // space.
            String amountString = NumberFormatUtil.keepTwoDecimals(redPkgDetailBean.rushMoney.amount.doubleValue(), true);
            redPkgAmountTv.setText(String.format("%s %s", redPkgDetailBean.rushMoney.currencyCode, amountString));
        }
    }

    /**
     * Builds the header: the opened label with received/total counts for everyone, plus money
     * totals when the viewer is the payer.
     */
    private void initHeaderView(RedPkgDetailBean redPkgDetailBean) {
        int receivedCount = redPkgDetailBean.receivedCount;
        int total = redPkgDetailBean.redpkgCount;
        String reDrawString = pageDynDelegate.getStringByKey("/sdk/cashGift/detail/opened", getString(R.string.red_pkg_opened));
        String text;
        if (fromMe) {
            if (SupportCurrency.GP.name().equals(redPkgDetailBean.totalMoney.currencyCode)) {
                String totalMoney = GpUtils.GpToString(Gp.with(redPkgDetailBean.totalMoney.amount.longValue()));
                String receivedMoney = GpUtils.GpToString(Gp.with(redPkgDetailBean.receivedMoney.amount.longValue()));
                // For a GP gift the header keeps only the counts, such as the opened label then
                // 3/5 for three of five, and the received/total GP amounts go to a separate view.
                text = String.format(reDrawString+ " %s/%s, ", receivedCount, total);
                itemHeaderGpLL.setVisibility(View.VISIBLE);
                itemHeaderGp.setText(String.format("%s / %s", receivedMoney, totalMoney));
            } else {
                Double totalMoney = redPkgDetailBean.totalMoney.amount.doubleValue();
                Double receivedMoney = redPkgDetailBean.receivedMoney.amount.doubleValue();
                String total_money = NumberFormatUtil.keepTwoDecimals(totalMoney == null ? 0.0 : totalMoney.doubleValue(), true);
                String received_money = NumberFormatUtil.keepTwoDecimals(receivedMoney == null ? 0.0 : receivedMoney.doubleValue(), true);
                String currency = redPkgDetailBean.receivedMoney.currencyCode;
                // For other currencies everything fits on one line, counts first, then the
                // currency code from receivedMoney, then received / total to two decimals.
                text = String.format(reDrawString + " %s/%s, %s %s / %s", receivedCount, total, currency, received_money, total_money);
            }
        } else {
            // A viewer who is not the payer sees only the received/total counts, without amounts.
            text = String.format(reDrawString  + " %s/%s", receivedCount, total);
        }
        itemHeaderTV.setText(text);
    }

    @Override
    public void onRequestRedPkgDetailFailure(ModelError ModelError) {
        // Stops the load-more indicator so the user can try again.
        refreshLayout.finishLoadMore();
        // A failed load-more goes back to the previous page so the next attempt asks for it again.
        if (mRequest.pageNum > 1) {
            mRequest.pageNum--;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public PageID pageId() {
        // Every key read from pageDynDelegate or static elements here sits under this page path.
        return PageID.with("/sdk/cashGift/detail");
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful result changes text; an error result leaves the current labels.
        result.rightValue().foreach(staticUIElement -> {
            // The history label replaces the text of the title's right-hand TextView.
            staticUIElement.elementOfKey("/sdk/cashGift/detail/history").foreach(((TextView) baseTitle.findViewById(R.id.textRight))::setText);
            // This overwrites the tip text; whether this text or the intent's message shows
            // depends on which callback runs last.
            staticUIElement.elementOfKey("/sdk/cashGift/detail/autoMoneyToGpTip").foreach(autoMoneyToGpTip::setText);
        });
    }
    @Override
    public void onFinishLoadStaticUIElement() {

    }
}
