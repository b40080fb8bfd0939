/*
 * Runs a wallet home screen inside a host Activity. It binds the Activity's views by id, builds
 * the entry rows from a CMS page layout (with a bundled JSON asset as the install default), and
 * fills balances and recent transactions through AccountPresenter callbacks. Titles and link
 * targets arrive through the PageDyn delegate. Scrolling past the wallet head pins a top bar and
 * animates the transaction area between inset and full width. initView must run before onResume or
 * initData, which use the presenter and bound views; onDestroy ends the push subscription that
 * initView opens.
 */
package com.evdatro.android.payment.wallet.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.events.domain.event.capctrl.PushMessageEvent;
import com.evdatro.android.hundun.dto.Transactions;
import com.evdatro.android.hundun.dto.account.AccountInfo;
import com.evdatro.android.hundun.dto.account.AccountStatus;
import com.evdatro.android.hundun.dto.account.AccountType;
import com.evdatro.android.hundun.dto.upi.UpiCheckCardOpenStatus;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.cms.view.LottieAnimationInterface;
import com.evdatro.android.module.cms.view.OpenTabInterface;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.crypto.api.CryptoApi;
import com.evdatro.android.payment.nfc.api.UpiApi;
import com.evdatro.android.payment.wallet.api.utils.Gp;
import com.evdatro.android.payment.wallet.api.utils.GpUtils;
import com.evdatro.android.payment.wallet.domain.values.Constants;
import com.evdatro.android.payment.wallet.presenter.AccountPresenter;
import com.evdatro.android.payment.wallet.view.countly.WalletBuryingPoint;
import com.evdatro.android.payment.wallet.view.util.AmountUtil;
import com.evdatro.android.payment.wallet.view.util.UrlHelper;
import com.evdatro.android.payment.wallet.view.viewholder.TransactionRecordHolder;
import com.evdatro.android.payment.wallet.view.widget.WalletCardView;
import com.evdatro.android.payment.wallet.view.widget.WalletPageLayout;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.AMap;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.cms.CmsViewHelper;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerAdapter;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click handler for the fixed rows, the view side of AccountPresenter (loading,
 * account and bill results, errors) and the PageDyn that receives static UI text and URLs for its
 * page id.
 */
public class WalletViewController implements View.OnClickListener, AccountPresenter.View,
        PageDyn {
    private static final String LABEL_BALANCE_MANAGEMENT_ID = "balance_management";
    /**
     * Row ids matched in initRow's switch. A CMS row whose id matches none of these cases is
     * skipped, and a row with an empty id becomes a generic inflated row instead.
     */
    private static final String LABEL_CARD = "card";
    private static final String LABEL_VOUCHER = "voucher";
    private static final String LABEL_PAYLATER = "payLater";
    private static final String LABEL_GP_ID = "gp";
    private static final String LABEL_CRYPTO_ID = "crypto";
    private static final String LABEL_UPI = "upi";
    public static final String TAG = "LIB_WALLET";
    /**
     * The Activity whose content view holds every id this class looks up; the private findViewById
     * delegates to it, so views exist only once that layout is set.
     */
    private final Activity mContext;
    private GBaseTitle title;

    private RelativeLayout rlTop;
    private RelativeLayout rlTransactionHead;

    private NestedScrollView recordContainer;

    private LinearLayout llContent;
    private LinearLayout llTransactionRecord;

    private RelativeLayout rlGp;
    private RelativeLayout rlPaylater;
    private RelativeLayout rlCoupon;

    private RelativeLayout rlCard;
    private RelativeLayout rlCrypto;

    private TextView tvBalance;
    private TextView tvCardTitle;
    private TextView tvPaylaterTitle;
    private TextView tvGpTitle;
    private TextView tvCouponTitle;
    private TextView tvCryptoTitle;
    private TextView tvCryptoAmount;
    private TextView tvGpAmount;
    private TextView tvPaylaterAmount;
    private TextView tvCouponAmount;
    private TextView tvHeadDescription;
    private TextView tvHeadMore;
    private TextView tvTopHeadDescription;
    private TextView tvTopHeadMore;
    private ImageView ivPaylaterIcon;
    private ImageView ivCardIcon;
    private ImageView ivCryptoIcon;
    private ImageView ivGpIcon;
    private ImageView ivCouponIcon;
    private PaybyIconfontTextView ivCouponRightArrow;
    private PaybyIconfontTextView ivCryptoRightArrow;
    private PaybyIconfontTextView ivPaylaterRightArrow;
    private PaybyIconfontTextView ivGpRightArrow;
    private PaybyIconfontTextView ivCardRightArrow;

    private LinearLayout ivNoTransaction;
    private PaybyRecyclerAdapter adapter;

    private PaybyRecyclerView rvRecycler;
    private LinearLayout llWalletHead;
    /**
     * Guards the one-time capture of margins and padding in onResume, so later resumes keep the
     * first measured values.
     */
    private boolean hasGetMagin = false;
    private WalletCardView walletCardView;
    private RelativeLayout rlUpi;
    private ImageView iv_upi_icon;
    private TextView tv_upi_title;
    /**
     * Set only when the CMS layout contains a upi row; onResume re-checks UPI status only after
     * that.
     */
    private boolean upiAvailable = false;


    /**
     * Only stores the Activity; no view or presenter exists until initView is called.
     */
    public WalletViewController(Activity mContext) {
        this.mContext = mContext;
    }

    private void initPresenter() {
        this.accountPresenter = new AccountPresenter(this);
    }


    /**
     * Precondition: the Activity's content view is already inflated with all these ids. The
     * presenter is created first because the push subscription registered at the end calls
     * queryData, which needs it.
     */
    public void initView() {
        initPresenter();
        title = findViewById(R.id.title);
        rlTop = findViewById(R.id.rl_top);
        recordContainer = findViewById(R.id.record_container);
        llContent = findViewById(R.id.ll_content);
        llWalletHead = findViewById(R.id.ll_wallet_head);
        tvBalance = findViewById(R.id.tv_balance);
        ivGpIcon = findViewById(R.id.iv_gp_icon);
        ivGpRightArrow = findViewById(R.id.iv_gp_right_arrow);
        tvGpAmount = findViewById(R.id.tv_gp_amount);
        ivPaylaterIcon = findViewById(R.id.iv_paylater_icon);
        ivPaylaterRightArrow = findViewById(R.id.iv_paylater_right_arrow);
        tvPaylaterAmount = findViewById(R.id.tv_paylater_amount);
        ivCouponIcon = findViewById(R.id.iv_coupon_icon);
        ivCouponRightArrow = findViewById(R.id.iv_coupon_right_arrow);
        tvCouponAmount = findViewById(R.id.tv_coupon_amount);
        llTransactionRecord = findViewById(R.id.ll_transaction_record);
        rlTransactionHead = findViewById(R.id.rl_transaction_head);
        rvRecycler = findViewById(R.id.rv_recycler);
        ivNoTransaction = findViewById(R.id.iv_no_transaction);
        tvHeadDescription = findViewById(R.id.tv_head_description);
        tvHeadMore = findViewById(R.id.tv_head_more);
        tvTopHeadDescription = findViewById(R.id.tv_top_head_description);
        tvTopHeadMore = findViewById(R.id.tv_top_head_more);
        walletCardView = findViewById(R.id.wallet_card_view);
        rlUpi = findViewById(R.id.rl_upi);
        iv_upi_icon = findViewById(R.id.iv_upi_icon);
        tv_upi_title = findViewById(R.id.tv_upi_title);
        // Uses the dynamic string for this key when available, else the packaged string resource.
        tv_upi_title.setText(StringResource.getStringByKey("hce_union_entrance_title",
                R.string.hce_union_entrance_title));
        rlUpi.setOnClickListener(this);

        rlGp = findViewById(R.id.rl_gp);
        tvGpTitle = findViewById(R.id.tv_gp_title);
        rlPaylater = findViewById(R.id.rl_paylater);
        tvPaylaterTitle = findViewById(R.id.tv_paylater_title);
        rlCoupon = findViewById(R.id.rl_coupon);
        tvCouponTitle = findViewById(R.id.tv_coupon_title);
        rlCard = findViewById(R.id.rl_card);
        ivCardIcon = findViewById(R.id.iv_card_icon);
        tvCardTitle = findViewById(R.id.tv_card_title);
        rlCrypto = findViewById(R.id.rl_crypto);
        ivCryptoIcon = findViewById(R.id.iv_crypto_icon);
        tvCryptoTitle = findViewById(R.id.tv_crypto_title);
        ivCryptoRightArrow = findViewById(R.id.iv_crypto_right_arrow);
        tvCryptoAmount = findViewById(R.id.tv_crypto_amount);
        ivCardRightArrow = findViewById(R.id.iv_card_right_arrow);
        StringResource.setText((TextView) findViewById(R.id.tv_no_transaction), "PXRP_Common_NoTransaction_Record");

        rlCrypto.setOnClickListener(this);

        // Both a finished load and a failed update fall through to loadWalletPage, so rows are
        // built from whatever local CMS copy exists in either case.
        cmsDyn.setCmsLoadCallback(new CmsDyn.CmsLoadResult() {
            @Override
            public void onBeginLoadCms() {

            }

            @Override
            public void onFinishLoadCms() {
                loadWalletPage();
            }

            @Override
            public void unUpdate(ModelError modelError) {
                loadWalletPage();
            }
        });
        // The bundled wallet_page.json supplies the default content; getJson returns an empty
        // string if the asset cannot be read.
        cmsDyn.install(null, () ->

        {
            return getJson(mContext, "wallet_page.json");
        });

        adapter = rvRecycler.getAdapter();

        // Transaction items get no spacing, and nested scrolling is off so the outer
        // NestedScrollView scrolls the list together with the header.
        rvRecycler.getItemDecoration().setItemOffsets(0);
        rvRecycler.setNestedScrollingEnabled(false);

        rlGp.setOnClickListener(this);
        rlPaylater.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
        rlCard.setOnClickListener(this);
        tvTopHeadMore.setOnClickListener(this);
        tvHeadMore.setOnClickListener(this);
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvRecycler.getLayoutManager();

        // Threshold is head height plus contentMarginTop plus headMargin. With a 600px head, 24px
        // top margin and 16px head margin, the pinned bar appears once scrollY reaches 640 moving
        // up and disappears below 640 moving down. Both margins read zero until the first onResume
        // captures them.
        recordContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            if (scrollY > oldScrollY) {
                // 向上滑动，越过头部后显示置顶栏
                if (scrollY >= llWalletHead.getMeasuredHeight() + contentMarginTop + headMargin) {
                    // The visibility check keeps the animation from restarting on every scroll
                    // event past the threshold.
                    if (rlTop.getVisibility() == View.GONE) {
                        rlTop.setVisibility(View.VISIBLE);
                        topAnimIn();
                    }
                }
            }
            if (scrollY < oldScrollY) {
                // 向下滑动，回到头部内时隐藏置顶栏
                if (scrollY < llWalletHead.getMeasuredHeight() + contentMarginTop + headMargin) {
                    if (rlTop.getVisibility() == View.VISIBLE) {
                        rlTop.setVisibility(View.GONE);
                        topAnimOut();
                    }
                }
            }

            // This equality holds only when the page is scrolled exactly to its bottom: child
            // height minus viewport height is the largest scrollY.
            if (scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        // For the "payby" host the back button is hidden only when the top Activity is a tab
        // container (OpenTabInterface); for any other host it is shown. The current language is
        // passed along with the visibility.
        Env.findCurrentHostApp().rightValue().

                foreach(hostApp->

                {
                    String lan = Locale.getDefault().

                            getLanguage();
                    if (hostApp.value.equals("payby")) {
                        if (ActivityUtils.getTopActivity() != null && ActivityUtils.getTopActivity() instanceof OpenTabInterface) {
                            title.setLeftVisibility(View.GONE, lan);
                        }
                    } else {
                        title.setLeftVisibility(View.VISIBLE, lan);
                    }
                });
        title.setRightTextClickListener(v -> {
        });
        // The delegate was built around this controller as its PageDyn, so its results come back
        // through updateUIElements for the page id below.
        delegate.onCreate(mContext);

        // Config decides Pay Later visibility; a missing "open_paylater" key counts as false.
        // initRow also makes the row visible when the layout has a payLater item, so whichever of
        // the two runs later decides.
        Env.loadAppConfig().rightValue().

                foreach(appConfig->

                {
                    AMap map = appConfig.value;
                    // Any value whose text is not "true" (ignoring case) hides the row.
                    boolean show = Boolean.parseBoolean(map.valueOfKey("open_paylater").getOrElse(() -> false).
                            toString());
                    rlPaylater.setVisibility(show ? View.VISIBLE:View.GONE);

                });
        // Each push message refreshes account info and the bill list; the returned id is kept so
        // onDestroy can stop watching.
        pushSubscriptionID=EVBus.getInstance().

                watchForever(PushMessageEvent.class).trigger(pushMessageEvent ->

                {
                    queryData();
                });
    }

    /**
     * Takes the first widget of the local CMS page and round-trips it through Gson into
     * WalletPageLayout. The card view prefers the sva block and falls back to wallet_head. Any
     * exception, such as an empty widget list, null attributes or a parse error, is printed, and
     * the rows stay as they were.
     */
    private void loadWalletPage() {
        cmsDyn.getLocalCms().rightValue().foreach(cmsWidgets -> {
            try {
                WalletPageLayout walletPageLayout = GsonUtils.fromJson(GsonUtils.toJson(cmsWidgets.layout.widgets.get(0)), WalletPageLayout.class);
                if (walletPageLayout.attributes.sva != null) {
                    walletCardView.init(mContext, walletPageLayout.attributes.sva);
                } else {
                    walletCardView.init(mContext, walletPageLayout.attributes.wallet_head);
                }
                initRow(walletPageLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Walks items in list order. Rows with an empty id are appended to the wallet head in that
     * order. Known ids reveal a fixed row and replace the listener set in initView, so a CMS
     * target wins over the built-in destination, which is used only when target is empty.
     */
    private void initRow(WalletPageLayout walletPageLayout) throws Exception {
        for (int i = 0; i < walletPageLayout.attributes.items.size(); i++) {
            WalletPageLayout.RowBean rowBean = walletPageLayout.attributes.items.get(i);
            if (TextUtils.isEmpty(rowBean.id)) {
                // new row
                addRow(walletPageLayout, rowBean);
            } else {
                switch (rowBean.id) {
                    case LABEL_CRYPTO_ID:
                        GlideUtils.display(mContext, rowBean.imgURL, R.drawable.wallet_btc, ivCryptoIcon);
                        rlCrypto.setVisibility(View.VISIBLE);
                        // After this, clicks on rlCrypto go here and no longer reach onClick, so
                        // the fast-click check there does not apply.
                        rlCrypto.setOnClickListener(v -> {
                            WalletBuryingPoint.commonClickEvent("wallet", "crypto");
                            if (!TextUtils.isEmpty(rowBean.target)) {
                                CapCtrl.processData(rowBean.target);
                            } else {
                                ApiUtils.getApi(CryptoApi.class).cryptoWallet(mContext);
                            }
                        });
                        break;
                    case LABEL_GP_ID:
                        GlideUtils.display(mContext, rowBean.imgURL, R.drawable.wallet_gp_icon, ivGpIcon);
                        rlGp.setVisibility(View.VISIBLE);
                        rlGp.setOnClickListener(v -> {
                            WalletBuryingPoint.commonClickEvent("wallet", "green_points");
                            if (!TextUtils.isEmpty(rowBean.target)) {
                                CapCtrl.processData(rowBean.target);
                            } else {
                                GpWalletActivity.startGpWalletActivity(mContext);
                            }
                        });
                        break;
                    case LABEL_PAYLATER:
                        // The click event is logged here only when a target exists; goToPaylater
                        // logs its own event otherwise.
                        GlideUtils.display(mContext, rowBean.imgURL, R.drawable.paylater, ivPaylaterIcon);
                        rlPaylater.setVisibility(View.VISIBLE);
                        rlPaylater.setOnClickListener(v -> {
                            if (!TextUtils.isEmpty(rowBean.target)) {
                                WalletBuryingPoint.commonClickEvent("wallet", "paylater");
                                CapCtrl.processData(rowBean.target);
                            } else {
                                goToPaylater();
                            }
                        });
                        break;
                    case LABEL_CARD:
                        GlideUtils.display(mContext, rowBean.imgURL, R.drawable.wallet_card, ivCardIcon);
                        rlCard.setVisibility(View.VISIBLE);
                        rlCard.setOnClickListener(v -> {
                            WalletBuryingPoint.commonClickEvent("wallet", "card");
                            if (!TextUtils.isEmpty(rowBean.target)) {
                                CapCtrl.processData(rowBean.target);
                            } else {
                                // cards_url is read at click time, so a value delivered later by
                                // updateUIElements still takes effect. Without it, PRODUCT opens
                                // the production page and every other environment opens the sim
                                // page.
                                if (!TextUtils.isEmpty(cards_url)) {
                                    CapCtrl.processData(cards_url);
                                } else {
                                    Env.findCurrentServerEnv().rightValue().
                                            foreach(serverEnv->{
                                                if (serverEnv == ServerEnv.PRODUCT) {
                                                    CapCtrl.processData("https://pages.mobile-wallet.example/bankcard/main?pbw_show_title=Y&pbw_title=Cards");
                                                } else {
                                                    CapCtrl.processData("https://sim-pages.wallet-test.example/bankcard/main?pbw_show_title=Y&pbw_title=Cards");
                                                }
                                            });
                                }
                            }
                        });
                        break;
                    case LABEL_VOUCHER:
                        GlideUtils.display(mContext, rowBean.imgURL, R.drawable.coupon, ivCouponIcon);
                        rlCoupon.setVisibility(View.VISIBLE);
                        rlCoupon.setOnClickListener(v -> {
                            if (!TextUtils.isEmpty(rowBean.target)) {
                                WalletBuryingPoint.commonClickEvent("wallet", "voucher");
                                CapCtrl.processData(rowBean.target);
                            } else {
                                goToVoucher();
                            }
                        });
                        break;
                    case LABEL_UPI:
                        // Marks UPI as configured so onResume keeps its status current.
                        upiAvailable = true;
                        GlideUtils.display(mContext, rowBean.imgURL, R.drawable.wallet_icon_union, iv_upi_icon);
                        // The status check runs on a background executor and its result is applied
                        // on the UI thread. "Failed" hides the entry, "NotActivated" makes clicks
                        // go to activation, and any other status shows the entry and opens the UPI
                        // page.
                        BackendExecutor.submit(() -> {
                            UpiCheckCardOpenStatus result = ApiUtils.getApi(UpiApi.class).isUpiOpen();
                            UIExecutor.submit(() -> {
                                rlUpi.setVisibility(TextUtils.equals(result.status, "Failed") ? View.GONE : View.VISIBLE);
                                if (TextUtils.equals(result.status, "NotActivated")) {
                                    notActive = true;
                                } else {
                                    notActive = false;
                                }

                            });
                        });

                        // notActive is read when the click happens, so the most recent status
                        // check decides the route.
                        rlUpi.setOnClickListener(v -> {
                            WalletBuryingPoint.commonClickEvent("wallet", "upi");
                            if (notActive) {
                                CapCtrl.processData("route://native/upi/activate?from=false");
                            } else {
                                ApiUtils.getApi(UpiApi.class).startUpiPage(ActivityUtils.getTopActivity());
                            }


                        });
                        break;
                }
            }
        }
    }

    /**
     * PRODUCT and UAT each get their own coupon list; any other environment, including SIM, falls
     * to the last branch.
     */
    private void goToVoucher() {
        WalletBuryingPoint.commonClickEvent("wallet", "voucher");
        Env.findCurrentServerEnv().rightValue().

                foreach(serverEnv->{
                    if (serverEnv == ServerEnv.PRODUCT) {
                        CapCtrl.processData("https://m.mobile-wallet.example/coupon/list");
                    } else if (serverEnv == ServerEnv.UAT) {
                        CapCtrl.processData("https://uat-m.wallet-test.example/coupon/list");
                    } else {
                        CapCtrl.processData("https://sim-m.wallet-test.example/coupon/list");
                    }
                });
    }

    /**
     * Picks the Pay Later URL constant for PRODUCT, UAT or any other environment. The page opens
     * only when a user credential is present; without one, only the click event is logged.
     */
    private void goToPaylater() {
        WalletBuryingPoint.commonClickEvent("wallet", "paylater");
        Env.findCurrentServerEnv().rightValue().

                foreach(serverEnv->{
                    if (serverEnv == ServerEnv.PRODUCT) {
                        Session.currentUserCredential().rightValue().foreach(
                                userCredential -> {
                                    CapCtrl.processData(Constants.PAYLATER_URL_RELEASE);
                                });
                    } else if (serverEnv == ServerEnv.UAT) {
                        Session.currentUserCredential().rightValue().foreach(
                                userCredential -> {
                                    CapCtrl.processData(Constants.PAYLATER_URL_UAT);
                                });
                    } else {
                        Session.currentUserCredential().rightValue().foreach(
                                userCredential -> {
                                    CapCtrl.processData(Constants.PAYLATER_URL_DEBUG);
                                });
                    }
                });
    }

    /**
     * Inflates a generic 60dp row and appends it to the wallet head, which also raises the head
     * height used as the scroll threshold. The title is resolved as a CMS text label and falls
     * back to the raw title text when the lookup is empty. Clicking does nothing when the row has
     * no target.
     */
    private void addRow(WalletPageLayout walletPageLayout, WalletPageLayout.RowBean rowBean) {
        View row = View.inflate(mContext, R.layout.wallet_page_label, null);
        ImageView ivIcon = (ImageView) row.findViewById(R.id.iv_icon);
        TextView tvTitle = (TextView) row.findViewById(R.id.tv_title);
        GlideUtils.display(mContext, rowBean.imgURL, ivIcon);
        CmsViewHelper<WalletPageLayout> cmsViewHelper = new CmsViewHelper<>(mContext, walletPageLayout);
        String title = cmsViewHelper.getTextLabel(rowBean.title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText(rowBean.title);
        } else {
            tvTitle.setText(title);
        }

        row.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(rowBean.target)) {
                CapCtrl.processData(rowBean.target);
            }
        });
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.dimens_60dp)));
        llWalletHead.addView(row);
    }

    private String transactions_url; // 交易记录地址
    private String transactionsDetailUrl; // 交易详情地址
    /**
     * Filled from static UI elements; the card click uses cards_url before the environment-based
     * default.
     */
    private String cards_url; // 银行卡地址


    /**
     * Formats the UrlHelper quota template with a host name and the release flag, in that order,
     * then opens the result. "botim-pay" is passed as "botim", one more host id held
     * Base64-encoded is likewise swapped for another encoded name, and every other host id is
     * passed unchanged.
     */
    private void toQuotaH5Page(boolean releaseModel) {
        Env.findCurrentHostApp().rightValue().

                foreach(hostApp->{
                    String quotaUlr = "";
                    if ("payby".equals(hostApp.value)) {
                        quotaUlr = String.format(UrlHelper.getQuotaUlr(), hostApp.value, releaseModel);
                    } else if ("botim-pay".equals(hostApp.value)) {
                        quotaUlr = String.format(UrlHelper.getQuotaUlr(), "botim", releaseModel);
                    } else if (new String(Base64.decode("dG90b2stcGF5", 0)).equals(hostApp.value)) {
                        quotaUlr = String.format(UrlHelper.getQuotaUlr(), new String(Base64.decode("dG90b2s=", 0)), releaseModel);
                    } else {
                        quotaUlr = String.format(UrlHelper.getQuotaUlr(), hostApp.value, releaseModel);
                    }
                    CapCtrl.processData(quotaUlr);
                });

    }

    /**
     * Hides the whole title bar, back button included.
     */
    public void hideTitle() {
        title.setVisibility(View.GONE);
    }

    /**
     * A field initializer, so it runs before the constructor body and is ready when initView sets
     * its callback.
     */
    CmsDyn cmsDyn = new CmsDyn(PageKey.with("wallet_head"), PageProtocolVersion.with("1.0.0"));

    private AccountPresenter accountPresenter;
    /**
     * Holds the basic account from the most recent account response.
     */
    private AccountInfo balanceAccount;
    private SubscriptionID pushSubscriptionID;

    /**
     * Requests fresh account and bill data, then shows the BTC balance with English grouping and
     * two to one hundred fraction digits. For example, 1234.5 becomes "1,234.50" and 0.00012345
     * stays "0.00012345". The value passes through double, so its digits are those of the double.
     */
    public void initData() {
        queryData();
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setGroupingUsed(true);
        nf.setMinimumFractionDigits(2); //小数点最小位数
        nf.setMaximumFractionDigits(100); //小数点最大位数
        tvCryptoAmount.setText(nf.format(ApiUtils.getApi(CryptoApi.class).getBtcBalance().doubleValue()));
    }

    /**
     * Results arrive asynchronously in queryAccountInfoSuccess and billListBack.
     */
    public void queryData() {
        accountPresenter.queryAccountInfo();
        accountPresenter.billList();
    }

    /**
     * Created with this controller as the PageDyn whose page id and element updates it serves.
     */
    private final PageDynDelegate delegate = new PageDynDelegate(this);


    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    /**
     * Every element key read in updateUIElements sits under this path or its parent.
     */
    @Override
    public PageID pageId() {
        return PageID.with("/sdk/home/wallet");
    }

    /**
     * Each key present in the result overwrites its view or URL; missing keys leave the current
     * value, and an error result changes nothing. "more" and "latest_transactions" go to both the
     * inline header and the pinned bar so they match. The crypto title is set whatever the result.
     */
    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        result.rightValue().foreach(item -> {
            item.elementOfKey("/sdk/home/wallet/transactions_history_url").foreach(s -> transactions_url = s); // 交易记录地址
            item.elementOfKey("/sdk/home/wallet/transaction/detail_url").foreach(s -> transactionsDetailUrl = s); // 交易详情地址
            item.elementOfKey("/sdk/home/wallet/cards_url").foreach(s -> cards_url = s); // 银行卡地址
            item.elementOfKey("/sdk/home/wallet/title").foreach(s -> title.setTitle(s)); //  title 文字
            item.elementOfKey("/sdk/home/wallet/gp").foreach(s -> tvGpTitle.setText(s));
            item.elementOfKey("/sdk/home/wallet/paylater").foreach(s -> tvPaylaterTitle.setText(s));
            item.elementOfKey("/sdk/home/wallet/coupon").foreach(s -> tvCouponTitle.setText(s));
            item.elementOfKey("/sdk/home/pay/card").foreach(s -> tvCardTitle.setText(s));

            item.elementOfKey("/sdk/home/wallet/more").foreach(s -> tvHeadMore.setText(s));
            item.elementOfKey("/sdk/home/wallet/more").foreach(s -> tvTopHeadMore.setText(s));

            item.elementOfKey("/sdk/home/wallet/latest_transactions").foreach(s -> tvHeadDescription.setText(s));
            item.elementOfKey("/sdk/home/wallet/latest_transactions").foreach(s -> tvTopHeadDescription.setText(s));
        });

        StringResource.setText(tvCryptoTitle, "payby_feature_crypto");

    }

    /**
     * Captured once in onResume from the XML layout params; until then they are zero, which lowers
     * the scroll threshold and the animation ranges.
     */
    private int contentMarginTop; // 交易记录区域的上边距
    private int contentMarginLeftRight; // 交易记录区域的左右边距
    private int headMargin; // 交易记录标题的上边距
    private int topPadding; // rlTop 左右padding 值

    /**
     * The first resume starts the host's Lottie animation. Every resume reloads balances and
     * bills, and refreshes UPI status once the layout has a upi row.
     */
    public void onResume() {
        if (isFirstIn) {
            isFirstIn = false;
            startLottieAnimation();
        }

        // 查询账户余额和交易记录
        initData();

        if (!hasGetMagin) {
            hasGetMagin = true;
            // Layout params come from the inflated XML, so these margins can be read before a
            // layout pass.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llTransactionRecord.getLayoutParams();
            contentMarginTop = layoutParams.topMargin;
            contentMarginLeftRight = layoutParams.getMarginStart();

            RelativeLayout.LayoutParams transactionHeadLayoutParams = (RelativeLayout.LayoutParams) tvHeadDescription.getLayoutParams();
            headMargin = transactionHeadLayoutParams.topMargin;

            topPadding = rlTop.getPaddingStart();
        }
        if (upiAvailable) {
            queryUpiStatus();
        }

    }

    /**
     * Same check and outcome as the one issued in initRow, repeated here so the entry and click
     * route follow status changes made on other screens.
     */
    public void queryUpiStatus() {
        BackendExecutor.submit(() -> {
            UpiCheckCardOpenStatus result = ApiUtils.getApi(UpiApi.class).isUpiOpen();
            UIExecutor.submit(() -> {
                rlUpi.setVisibility(TextUtils.equals(result.status, "Failed") ? View.GONE : View.VISIBLE);
                if (TextUtils.equals(result.status, "NotActivated")) {
                    notActive = true;

                } else {
                    notActive = false;
                }
            });


        });
    }

    /**
     * Does nothing unless the host Activity implements LottieAnimationInterface.
     */
    public void startLottieAnimation() {
        if (mContext instanceof LottieAnimationInterface) {
            ((LottieAnimationInterface) mContext).startLottieAnimation();
        }
    }

    /**
     * True only until the first onResume.
     */
    private boolean isFirstIn = true;
    /**
     * Written on the UI thread by each UPI status check and read by the UPI click handler.
     */
    private boolean notActive = false;

    /**
     * Handles the fixed rows until initRow replaces their listeners, plus both "more" links. The
     * transaction history page opens only for SIM, UAT or PRODUCT; any other environment opens
     * nothing.
     */
    @Override
    public void onClick(View v) {
        // Drops a click that comes too soon after the previous one.
        if (CheckClickUtil.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.rl_crypto) {
            WalletBuryingPoint.commonClickEvent("wallet", "crypto");
            ApiUtils.getApi(CryptoApi.class).cryptoWallet(mContext);
        } else if (v.getId() == R.id.rl_gp) {
            WalletBuryingPoint.commonClickEvent("wallet", "green_points");
            GpWalletActivity.startGpWalletActivity(mContext);

        } else if (v.getId() == R.id.rl_paylater) {
            goToPaylater();
        } else if (v.getId() == R.id.tv_head_more || v.getId() == R.id.tv_top_head_more) {
            WalletBuryingPoint.commonClickEvent("wallet", "more");
            Env.findCurrentServerEnv().rightValue().
                    foreach(serverEnv -> {
                        if (serverEnv == ServerEnv.SIM) {
                            CapCtrl.processData("https://sim-pages.wallet-test.example/transaction/history");
                        } else if (serverEnv == ServerEnv.UAT) {
                            CapCtrl.processData("https://uat-pages.wallet-test.example/transaction/history");
                        } else if (serverEnv == ServerEnv.PRODUCT) {
                            CapCtrl.processData("https://pages.mobile-wallet.example/transaction/history");
                        }
                    });
        } else if (v.getId() == R.id.rl_coupon) {
            // coupon
            goToVoucher();
        } else if (v.getId() == R.id.rl_card) {
            WalletBuryingPoint.commonClickEvent("wallet", "card");
            // Same order as the CMS card handler: cards_url when set, else PRODUCT versus every
            // other environment.
            if (!TextUtils.isEmpty(cards_url)) {
                CapCtrl.processData(cards_url);
            } else {
                Env.findCurrentServerEnv().rightValue().
                        foreach(serverEnv->{
                            if (serverEnv == ServerEnv.PRODUCT) {
                                CapCtrl.processData("https://pages.mobile-wallet.example/bankcard/main?pbw_show_title=Y&pbw_title=Cards");
                            } else {
                                CapCtrl.processData("https://sim-pages.wallet-test.example/bankcard/main?pbw_show_title=Y&pbw_title=Cards");
                            }
                        });
            }
        }
    }



    @Override
    public void startLoading() {
        LoadingDialog.showLoading(mContext, null, false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    /**
     * Needs tv_balance_desc in the Activity; when it is absent, the query is issued again and this
     * response is not shown. Accounts are matched by type: basic fills the balance, profileCard
     * fills Pay Later, basicGP fills points, and other types are ignored. If a type repeats, the
     * later entry's text replaces the earlier one's.
     */
    @Override
    public void queryAccountInfoSuccess(final List<AccountInfo> list) {
        TextView tv_balance_desc = mContext.findViewById(R.id.tv_balance_desc); // 余额代表 balance (AED)
        if (tv_balance_desc == null) { // 防止 balance 界面没有显示的情况下 进入 闪退的情况
            accountPresenter.queryAccountInfo();
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            AccountInfo at = list.get(i);
            if (AccountType.basic() == at.accountType) { // 余额卡
                balanceAccount = at;
                tvBalance.setText(AmountUtil.fmtMicrometer(at.balance.toString()));
                tv_balance_desc.setText(StringResource.getStringByKey("PXRP_Common_Balance",
                        R.string.wallet_balance_s_aed) + " (" + at.currencyCode + ")");
            } else if (AccountType.profileCard() == at.accountType) { // 信用卡
                if (at.accountStatus == AccountStatus.Open) {
                    // For right-to-left layouts the amount comes first: LTR shows "AED <amount>",
                    // RTL shows "<amount> AED".
                    if (tvPaylaterAmount.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        tvPaylaterAmount.setText(String.format("%s %s", AmountUtil.fmtMicrometer(at.availableBalance.toString()), at.currencyCode));
                    } else {
                        tvPaylaterAmount.setText(String.format("%s %s", at.currencyCode, AmountUtil.fmtMicrometer(at.availableBalance.toString())));
                    }
                } else { // 信用卡没开
                    // A card that is not open shows the server's tips text instead of an amount.
                    tvPaylaterAmount.setText(at.tipsText);
                }
            } else if (AccountType.basicGP() == at.accountType) { // GP 积分
                // longValueExact throws ArithmeticException when the balance has a non-zero
                // fraction or exceeds the long range. For example, "120" gives 120 points, while
                // "120.5" throws.
                tvGpAmount.setText(GpUtils.GpToString(Gp.with(new BigDecimal(at.availableBalance.toString()).longValueExact())));
            }

        }


    }

    /**
     * Clears old items first, so an empty or null response leaves no stale rows. It then shows
     * either the empty state or the list. Each item click receives the bill id and opens the
     * detail page for SIM, UAT or PRODUCT; any other environment opens nothing.
     */
    @Override
    public void billListBack(Transactions bean) {
        adapter.clearData();
        if (bean == null || bean.dataList == null || bean.dataList.size() == 0) {
            rvRecycler.setVisibility(View.GONE);
            ivNoTransaction.setVisibility(View.VISIBLE);
        } else {
            rvRecycler.setVisibility(View.VISIBLE);
            ivNoTransaction.setVisibility(View.GONE);
            adapter.addAll(bean.dataList, TransactionRecordHolder.class, (code, position, object, objects) -> {
                // The holder passes the bill id as the clicked object.
                String billId = (String) object;
                Env.findCurrentServerEnv().rightValue().

                        foreach(serverEnv->{
                            if (serverEnv == ServerEnv.SIM) {
                                CapCtrl.processData("https://sim-pages.wallet-test.example/transaction/detail?billId=" + billId);
                            } else if (serverEnv == ServerEnv.UAT) {
                                CapCtrl.processData("https://uat-pages.wallet-test.example/transaction/detail?billId=" + billId);
                            } else if (serverEnv == ServerEnv.PRODUCT) {
                                CapCtrl.processData("https://pages.mobile-wallet.example/transaction/detail?billId=" + billId);
                            }
                        });

            });
            // Ends the list's refresh state before the adapter is told its data changed.
            rvRecycler.refreshComplete();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showModelError(String modelError) {
        // Null or empty messages show no dialog.
        if (!TextUtils.isEmpty(modelError)) {
            DialogUtils.showDialog(mContext, modelError);
        }
    }

    /**
     * Looks up ids in the Activity's whole content view; it returns null for an id that is not
     * there, and the cast to T happens at the caller's assignment.
     */
    private <T extends View> T findViewById(int id) {
        return mContext.findViewById(id);
    }

    /**
     * Runs two 200ms linear animations together. The pinned bar's side padding goes from the
     * captured topPadding to 16dp. The transaction block's side margins go from
     * contentMarginLeftRight to 0 while the list's margins grow by the same amount, so items keep
     * their x position. With 32px margins, at value 10 the block has 10px and the list has 22px.
     */
    void topAnimIn() {
        final ValueAnimator animator = ObjectAnimator.ofInt(topPadding, MeasureUtil.dip2px(16));
        animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> rlTop.setPadding((int) animation.getAnimatedValue(), 0, (int) animation.getAnimatedValue(), 0));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.start();

        ValueAnimator marginLeftRightAnimIn = ObjectAnimator.ofInt(contentMarginLeftRight, MeasureUtil.dip2px(0));
        marginLeftRightAnimIn.addUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> {
            LinearLayout.LayoutParams recordContainerLayoutParams = (LinearLayout.LayoutParams) llTransactionRecord.getLayoutParams();
            recordContainerLayoutParams.setMarginStart((int) animation.getAnimatedValue());
            recordContainerLayoutParams.setMarginEnd((int) animation.getAnimatedValue());
            llTransactionRecord.setLayoutParams(recordContainerLayoutParams);
            LinearLayout.LayoutParams recordrvRecyclerLayoutParams = (LinearLayout.LayoutParams) rvRecycler.getLayoutParams();
            recordrvRecyclerLayoutParams.setMarginStart(contentMarginLeftRight - (int) animation.getAnimatedValue());
            recordrvRecyclerLayoutParams.setMarginEnd(contentMarginLeftRight - (int) animation.getAnimatedValue());
            rvRecycler.setLayoutParams(recordrvRecyclerLayoutParams);
        });
        marginLeftRightAnimIn.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the block spans the full width, a flat white fill replaces the rounded
                // background.
                llTransactionRecord.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        marginLeftRightAnimIn.setInterpolator(new LinearInterpolator());
        marginLeftRightAnimIn.setDuration(200);
        marginLeftRightAnimIn.start();
    }

    /**
     * Reverses only the margin part of topAnimIn; the rounded background is restored at the start
     * so it is visible while the block narrows. rlTop is already hidden when this runs, so its
     * padding is left alone.
     */
    void topAnimOut() {
        final ValueAnimator animator = ObjectAnimator.ofInt(MeasureUtil.dip2px(0), contentMarginLeftRight);
        animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> {
            LinearLayout.LayoutParams recordContainerLayoutParams = (LinearLayout.LayoutParams) llTransactionRecord.getLayoutParams();
            recordContainerLayoutParams.setMarginStart((int) animation.getAnimatedValue());
            recordContainerLayoutParams.setMarginEnd((int) animation.getAnimatedValue());
            llTransactionRecord.setLayoutParams(recordContainerLayoutParams);

            LinearLayout.LayoutParams recordrvRecyclerLayoutParams = (LinearLayout.LayoutParams) rvRecycler.getLayoutParams();
            recordrvRecyclerLayoutParams.setMarginStart(contentMarginLeftRight - (int) animation.getAnimatedValue());
            recordrvRecyclerLayoutParams.setMarginEnd(contentMarginLeftRight - (int) animation.getAnimatedValue());
            rvRecycler.setLayoutParams(recordrvRecyclerLayoutParams);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                llTransactionRecord.setBackgroundResource(R.drawable.widget_white_round_10);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Stops the push subscription opened in initView; the id is null if initView never ran.
     */
    public void onDestroy() {
        if (pushSubscriptionID != null)
            EVBus.getInstance().stopWatch(pushSubscriptionID);

    }


    /**
     * Reads an asset with the platform default charset and joins its lines without separators,
     * which keeps JSON valid. On an IOException the partial text is discarded and an empty string
     * is returned. The result is trimmed.
     */
    public String getJson(Context mContext, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = mContext.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.delete(0, stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }

}
