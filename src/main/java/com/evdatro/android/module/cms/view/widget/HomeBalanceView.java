/*
 * Renders the home-page wallet card: the balance with a show/hide eye, an activation prompt for
 * inactive accounts, and a benefit row with yesterday's cashback. The constructor inflates the
 * layout, opens a key-value store, wires the child views, and creates a BalancePresenter that
 * reports back through the BalancePresenter.View callbacks in this class. changeBalance starts
 * each refresh; it runs when the view becomes visible and on every PushMessageEvent while the view
 * is attached. The isShowBalance flag is shared by both formatters, persisted through the store,
 * and re-applied in updateUi, so the masked or unmasked state survives new instances.
 */
package com.evdatro.android.module.cms.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.cms.domain.utils.NumberFormatUtil;
import com.evdatro.android.cms.presenter.BalancePresenter;
import com.evdatro.android.env.Env;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.events.domain.event.capctrl.PushMessageEvent;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.marketing.BenefitAccountResp;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.module.cms.view.countly.CmsBuryingPoint;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.api.WalletApi;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HomeBalanceView extends BaseCmsView<HomeBalanceView.UiDate, HomeBalanceView.Attributes> implements BalancePresenter.View {

    private RelativeLayout homeBalanceRoot;
    private TextView homeBalanceTitle;
    private ViewGroup layout_activated;
    private ViewGroup layout_balance_arrow;
    private ViewGroup layout_unactivated;

    private TextView balance;
    private ImageView balanceShow;
    private PaybyIconfontTextView balanceArrow;
    private TextView text_unactivated_title;
    private TextView text_unactivated_content;
    private TextView balanceActivate;
    /**
     * Used both as the store's name and as the single key under which the show/hide flag is
     * written and read.
     */
    private String storeName = "HomeBalanceView";
    private static final String balanceLabel = "balanceLabel";
    /**
     * Starts unmasked; the stored preference is only applied later, in updateUi.
     */
    private boolean isShowBalance = true;
    /**
     * Placeholder of 0.00 AED so formatAmount has a value before the presenter's first successful
     * query.
     */
    private HundunAmount amount = HundunAmount.with(new BigDecimal("0.00"), "AED");
    public static final String TYPE = "HomeBalancePanel";
    /**
     * Copied from each balance result, even when the UI update is then skipped.
     */
    boolean isActive = true;
    private SubscriptionID pushSubscriptionID;
    private RelativeLayout benefitRl;
    private TextView benefitDesTv;
    private ImageView benefitBgIv;
    private TextView benefitAmountTv;
    private PaybyIconfontTextView benefitArrow;
    /**
     * Stays null until a benefit query reports an open account, so formatBenefitAmount returns an
     * empty string until then.
     */
    private HundunAmount yesterdayEarnings;
    private KVStore kvStore;


    public HomeBalanceView(Context context) {
        this(context, null);
    }

    public HomeBalanceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBalanceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children must be inflated before initView, because every findViewById there would
        // otherwise return null.
        inflate(getContext(), R.layout.home_balance_view, this);
        kvStore = new SPKVStore(storeName, getContext());
        initView();
        // The presenter gets this view as its callback target; changeBalance dereferences this
        // field.
        balancePresenter = new BalancePresenter(this);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Fires for visibility changes of this view or an ancestor, so the balance is re-queried
        // whenever the card becomes shown again.
        if (visibility == View.VISIBLE) {
            changeBalance();
        }
    }

    @Override
    public void updateUi(HomeBalanceView.UiDate layoutDate) {

        // A malformed colour string makes Color.parseColor throw IllegalArgumentException; each
        // colour attribute is only checked for emptiness.
        if (layoutDate.attributes.benefit != null && !TextUtils.isEmpty(layoutDate.attributes.benefit.benefit_text_color)) {
            benefitDesTv.setTextColor(Color.parseColor(layoutDate.attributes.benefit.benefit_text_color));
            benefitAmountTv.setTextColor(Color.parseColor(layoutDate.attributes.benefit.benefit_text_color));
            benefitArrow.setTextColor(Color.parseColor(layoutDate.attributes.benefit.benefit_text_color));
        }

        if (layoutDate.attributes.benefit != null && !TextUtils.isEmpty(layoutDate.attributes.benefit.benefit_background)) {
            // Loads the configured background, passing the bundled benefit_bg drawable as the
            // default image.
            GlideUtils.display(getContext(), layoutDate.attributes.benefit.benefit_background, R.drawable.benefit_bg, benefitBgIv);
        }

        // Uses the dynamic string for the key when one exists, otherwise the bundled your_wallet
        // resource.
        homeBalanceTitle.setText(StringResource.getStringByKey("PXRP_Common_Balance", R.string.your_wallet));

        if (!TextUtils.isEmpty(layoutDate.attributes.textColor)) {
            homeBalanceTitle.setTextColor(Color.parseColor(layoutDate.attributes.textColor));
            balance.setTextColor(Color.parseColor(layoutDate.attributes.textColor));
            balanceShow.setImageTintList(ColorStateList.valueOf(Color.parseColor(layoutDate.attributes.textColor)));
        }
        if (!TextUtils.isEmpty(layoutDate.attributes.theme_color)) {
            balanceArrow.setTextColor(Color.parseColor(layoutDate.attributes.theme_color));
        }

        // rightValue().foreach runs the block only when the host app lookup succeeded; only the
        // "payby" host gets a clickable plus arrow.
        Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
            if (hostApp.value.equals("payby")) {
                setBalanceArrowClick();
            }
        });

        // Order matters: hideBalance persists false before the stored flag is read below, so
        // revealed == false always ends masked; with revealed true, the stored flag decides.
        if (!layoutDate.attributes.revealed) {
            hideBalance();
        }

        // If the store read fails nothing runs and the current mask state stays; a missing entry
        // reads as true and unmasks.
        isLocalShow().rightValue().foreach(isShow -> {
            if (isShow) {
                showBalance();
            } else {
                hideBalance();
            }
        });
    }

    /**
     * The listener reads uiDate at click time, so it follows the latest CMS attributes; a fast
     * repeat click or an empty plus_target does nothing.
     */
    private void setBalanceArrowClick() {
        layout_balance_arrow.setOnClickListener(v -> {
            if (CheckClickUtil.isFastClick()) return;
            if (TextUtils.isEmpty(uiDate.attributes.plus_target)) return;
            CmsBuryingPoint.commonClickEvent("recharge");
            CapCtrl.processData(uiDate.attributes.plus_target);
        });
    }

    /**
     * Masked shows six stars; otherwise the currency code, a space and the amount formatted to 2
     * decimals, e.g. the initial value gives "AED " plus the formatted 0.00.
     */
    private String formatAmount() {
        return !isShowBalance
                ? "✱ ✱ ✱ ✱ ✱ ✱"
                : amount.currency + " " + NumberUtils.format(amount.amount.doubleValue(), true, 2);
    }

    /**
     * The unmasked amount uses text size 24 and the masked stars use 20; both the balance and the
     * benefit text are refreshed, and the choice is persisted.
     */
    public void showBalance() {
        balance.setTextSize(24);
        isShowBalance = true;
        saveLocalShow(true);
        balanceShow.setImageResource(R.drawable.eyes_open);
        balance.setText(formatAmount());
        benefitAmountTv.setText(formatBenefitAmount());
    }


    /**
     * Mirror of showBalance; it also persists false, which later updateUi calls read back.
     */
    public void hideBalance() {
        balance.setTextSize(20);
        isShowBalance = false;
        saveLocalShow(false);
        balanceShow.setImageResource(R.drawable.eyes_close);
        balance.setText(formatAmount());
        benefitAmountTv.setText(formatBenefitAmount());
    }

    private void saveLocalShow(boolean isShowBalance) {
        // Stored as the UTF-8 text "true" or "false".
        kvStore.put(storeName, String.valueOf(isShowBalance).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A missing key maps to true; any stored text other than "true" (ignoring case) parses to
     * false; an IOException stays on the left of the Result.
     */
    private Result<IOException, Boolean> isLocalShow() {
        Result<IOException, Option<byte[]>> localBytes = kvStore.get(storeName);
        return localBytes.map(ids -> ids.map(bytes -> Boolean.parseBoolean(new String(bytes, StandardCharsets.UTF_8)))).map(b -> b.getOrElse(() -> true));
    }

    /**
     * Looks up all child views, sets the outline clipping, picks the arrow glyph per host app,
     * sets localized texts and attaches the click handlers.
     */
    private void initView() {

        homeBalanceRoot = findViewById(R.id.home_balance_root);
        homeBalanceTitle = findViewById(R.id.home_balance_title);
        layout_activated = findViewById(R.id.layout_activated);
        layout_unactivated = findViewById(R.id.layout_unactivated);
        balance = findViewById(R.id.balance);
        balanceShow = findViewById(R.id.balance_show);
        layout_balance_arrow = findViewById(R.id.layout_balance_arrow);

        balanceArrow = findViewById(R.id.balance_arrow);
        balanceArrow.setClipToOutline(true);
        balanceArrow.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);

        text_unactivated_title = findViewById(R.id.text_unactivated_title);
        text_unactivated_content = findViewById(R.id.text_unactivated_content);

        benefitRl = findViewById(R.id.benefit_rl);
        benefitDesTv = findViewById(R.id.benefit_des_tv);
        benefitBgIv = findViewById(R.id.benefit_bg_iv);
        benefitAmountTv = findViewById(R.id.benefit_amount_tv);
        benefitArrow = findViewById(R.id.benefit_arrow);

        // The benefit tap reads uiDate at click time and only acts when a non-empty benefit_url is
        // configured.
        benefitRl.setOnClickListener(v -> {
            if (uiDate.attributes.benefit != null && !TextUtils.isEmpty(uiDate.attributes.benefit.benefit_url)) {
                CapCtrl.processDataWithTrust(uiDate.attributes.benefit.benefit_url);
            }
        });


        // The "payby" host shows a 20sp plus glyph; other hosts show a 12sp right-arrow glyph. If
        // the lookup fails, the arrow keeps its layout defaults.
        Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
            if (hostApp.value.equals("payby")) {
                balanceArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                balanceArrow.setText(R.string.payby_iconf_plus);
            } else {
                balanceArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                balanceArrow.setText(R.string.payby_iconf_right_arrow);
            }
        });

        text_unactivated_title.setText(StringResource.getStringByKey("activate_payby_account", R.string.activate_payby_account));
        text_unactivated_content.setText(StringResource.getStringByKey("enjoy_the_full_services", R.string.enjoy_the_full_services));

        balanceActivate = findViewById(R.id.balance_activate);
        balanceActivate.setText(StringResource.getStringByKey("PXRP_fab_activate", R.string.activate));
        balanceActivate.setClipToOutline(true);
        balanceActivate.setOutlineProvider(OutlineProviderHelper.halfHeightOutlineProvider);

        homeBalanceRoot.setClipToOutline(true);
        homeBalanceRoot.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy8dp);

        // A tap anywhere on the card opens the wallet from the current top activity; nothing
        // happens when there is no top activity.
        setOnClickListener(v -> {
            if (CheckClickUtil.isFastClick())
                return;
            if (ActivityUtils.getTopActivity() != null) {
                ApiUtils.getApi(WalletApi.class).wallet(ActivityUtils.getTopActivity());
            }
        });

        // Toggles the mask; each toggle also writes the new state to the store.
        balanceShow.setOnClickListener(v -> {
            if (CheckClickUtil.isFastClick())
                return;
            if (isShowBalance) {
                hideBalance();
            } else {
                showBalance();
            }
        });

        balanceActivate.setOnClickListener(view -> {
            if (CheckClickUtil.isFastClick()) return;

            // On "payby" the account is activated directly. Other hosts open the wallet with the
            // HashMap's toString, "{ACTIVE_SVA=ACTIVE_SVA}", as the extra argument. The "activate"
            // event is logged only when the host lookup succeeded.
            Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
                if (TextUtils.equals(hostApp.value, "payby")) {
                    ApiUtils.getApi(WalletApi.class).activeSva(ActivityUtils.getTopActivity());
                } else {
                    Map<String, String> extMap = new HashMap<>();
                    extMap.put("ACTIVE_SVA", "ACTIVE_SVA");
                    ApiUtils.getApi(WalletApi.class).wallet(ActivityUtils.getTopActivity(), extMap.toString());
                }
                CmsBuryingPoint.commonClickEvent("activate");
            });
        });

    }

    /**
     * Requests a fresh balance, and the benefit account once the page is set, from the presenter.
     */
    public void changeBalance() {
        balancePresenter.queryBalance();
        if (uiDate != null) {
            balancePresenter.queryBenefitAccount();
        }
    }

    /**
     * Package-private; assigned once in the constructor.
     */
    BalancePresenter balancePresenter;

    /**
     * Called by the presenter with the fetched amount and activation state.
     */
    @Override
    public void queryBalanceSuccess(HundunAmount modelDTO, boolean isActive) {
        this.isActive = isActive;
        Activity topActivity = ActivityUtils.getActivityByContext(getContext());
        // Skips all UI work once the hosting activity is gone or finishing.
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }

        // Exactly one of the activated and unactivated layouts is visible after each result.
        if (!isActive) {
            layout_unactivated.setVisibility(View.VISIBLE);
            layout_activated.setVisibility(View.GONE);
        } else {
            layout_unactivated.setVisibility(View.GONE);
            layout_activated.setVisibility(View.VISIBLE);
        }

        amount = modelDTO;

        // Only the balance text is refreshed here; formatAmount still honours the current mask
        // state.
        balance.setText(formatAmount());
    }

    @Override
    public void showModelError(String error) {
        ToastUtils.showLong(error);
    }

    /**
     * Called by the presenter with the benefit account state.
     */
    @Override
    public void queryBenefitAccountSuccess(BenefitAccountResp resp) {
        // An open account shows yesterday's earnings and hides the arrow. A closed one shows the
        // arrow and the open-account guide, and yesterdayEarnings keeps any earlier value.
        if (resp.openFlag) {
            benefitAmountTv.setVisibility(VISIBLE);
            yesterdayEarnings = resp.yesterdayEarnings;
            benefitAmountTv.setText(formatBenefitAmount());
            benefitArrow.setVisibility(GONE);
            benefitDesTv.setText(StringResource.getStringByKey("yesterday_cashback", getContext().getString(R.string.yesterday_cashback)));
        } else {
            benefitAmountTv.setVisibility(GONE);
            benefitArrow.setVisibility(VISIBLE);
            benefitDesTv.setText(StringResource.getStringByKey("benefit_account_open_guide", getContext().getString(R.string.benefit_account_open_guide)));
        }
    }

    /**
     * Masked shows three stars; otherwise the currency and the amount to two decimals, or an empty
     * string while no earnings were received.
     */
    private String formatBenefitAmount() {
        return !isShowBalance
                ? "✱ ✱ ✱"
                : (yesterdayEarnings != null) ?
                String.format("%s %s", this.yesterdayEarnings.currency, NumberFormatUtil.keepTwoDecimals(this.yesterdayEarnings.amount.doubleValue(), true)) : "";
    }

    @Override
    public void queryBenefitAccountFail(HundunError modelError) {
        ToastUtils.showLong(modelError.show());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every push message re-queries the balance while the view is attached. The subscription
        // is stopped in onDetachedFromWindow.
        pushSubscriptionID = EVBus.getInstance().watchForever(PushMessageEvent.class).trigger(pushMessageEvent -> {
            changeBalance();
        });
    }

    /**
     * Clearing the ID after stopping keeps a repeated detach from stopping the same subscription
     * twice.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pushSubscriptionID != null) {
            EVBus.getInstance().stopWatch(pushSubscriptionID);
            pushSubscriptionID = null;
        }
    }

    /**
     * CMS layout data typed with this widget's attributes; updateUi receives it.
     */
    public static class UiDate extends CmsBaseLayout<HomeBalanceView.Attributes> {
    }

    public interface OnBalanceChangeListener {
        void onChange(HundunAmount hundunBalance, boolean isActive, boolean isLocalShow);

        void onBenefitChange(BenefitAccountResp resp);
    }

    /**
     * CMS-configured appearance and targets. textColor, theme_color and benefit_text_color are
     * parsed with Color.parseColor. revealed == false forces the masked state on every updateUi.
     */
    public static class Attributes extends CmsAttributes {
        public String textColor;
        public String activate_background;
        public String plus_target;
        public boolean revealed;
        public String theme_color;
        public Benefit benefit;

        public static class Benefit {
            public String benefit_url;
            public String benefit_background;
            public String benefit_text_color;
            public String whiteList;
        }
    }
}
