/*
 * Drives the discount area of the cash desk screen: the coupon entry row, a two-tab panel with an
 * offers list and a green-point (GP) seek bar, and the amounts shown on the tabs.
 * updatePaymentOrderDetail is the entry point for each new order detail. It fills the preview row
 * and offer list, sets up the seek bar range from the order's GP part, rebuilds tab state and
 * forwards the selection to the activity's presenter. Coupon picks and seek bar moves update
 * shared fields (mSelectCoupon, mSelectedCounpns, choosenGPCount). Those fields feed presenter
 * refreshes and, finally, gotoPaymentResultView. All views are looked up from the host activity in
 * the constructor, so the activity's layout must already hold them.
 */
package com.evdatro.android.lego.cashdesk.view.control;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.evdatro.android.cashdesk.domain.repo.impl.request.auth.GPointParam;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.cashdesk.domain.value.order.PayeeName;
import com.evdatro.android.cashdesk.domain.value.order.UniOrder;
import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;
import com.evdatro.android.lego.cashdesk.view.BaseCashDeskActivity;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.lego.cashdesk.view.countly.CashdeskBuryingPoint;
import com.evdatro.android.lego.cashdesk.view.util.StringUtil;
import com.evdatro.android.lego.cashdesk.view.widget.LinearTabItem;
import com.evdatro.android.lego.cashdesk.view.widget.OffersHolder;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerAdapter;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.cashdesk.api.PayResultWrap;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps selection state in public fields that the activity and the presenter calls read. GP
 * amounts are held as point counts and turned into money by dividing by exchangeRate.
 */
public class BaseDiscountControl implements BaseCashDeskControl {
    /**
     * Final and set to none here, so every use of this field passes no GP selection.
     */
    public final Option<GPointParam> gPointParam = Option.none();
    BaseCashDeskActivity activity;
    /**
     * Points picked on the seek bar, not a money amount. For example, 2500 points at exchangeRate
     * 1000 deducts 2.50.
     */
    public double choosenGPCount = 0;
    /**
     * Upper limit of GP points from the order's maxCount. It stays 0 when the order gives no
     * positive maxCount.
     */
    public double maxCanUseGPCount = 0;
    public Option<List<Coupon>> mSelectedCounpns = Option.none();
    /**
     * Points per seek bar step. The default is replaced by the order's step value in
     * updateGpTabView.
     */
    public int gpStep = 1000;
    private LinearLayout layout_gp_available;
    private LinearLayout layout_gp_invalid;
    public TextView tv_cashier_invalid_gp_tip;
    public TextView tv_deduct_amount_unusable_tip;
    /**
     * True when maxCanUseGPCount is not a multiple of gpStep. In that case the seek bar gets one
     * extra position that stands for the exact maximum.
     */
    public boolean isMaxAvailable = false;
    /**
     * Points per currency unit. The default is replaced by the order's value in updateGpTabView.
     */
    public int exchangeRate = 1000;

    /**
     * initView runs here, so the activity's content view must be set before this control is built.
     */
    public BaseDiscountControl(BaseCashDeskActivity activity) {
        this.activity = activity;
        initView();
    }

    public PaybyIconfontTextView ivCouponRight;
    public Coupon mSelectCoupon;
    public PaybyRecyclerAdapter recyclerAdapterOffer;
    public TextView tvOrderPayee;
    public ImageView iv_gp;
    public RelativeLayout rl_coupon;
    public TextView tvCouponKey, tvCouponAmount;
    public LinearLayout layout_fee_and_discount;
    public PaybyRecyclerView rvOffer;
    public LinearLayout ll_offer_list;
    public TabLayout tabOffer;
    public TextView tv_offer_empty;
    /**
     * Tells showOfferListTab whether to show the recycler or the empty-text view. It is set by
     * updateDiscountAmountPreview and addOfferList.
     */
    public boolean showOfferNotEmpty;
    public SeekBar indicatorSeekBar;
    public TextView tv_gp_use_key, tv_gp_choosed;
    public TextView tv_gp_balance_desc;
    public TextView tv_gp_balance;
    public TextView tv_deduct_desc;
    public TextView tv_gp_deduct_amount;
    public LinearLayout ll_gp_choose;

    /**
     * The offer panel counts as showing while its outer list container is visible, whichever tab
     * is active.
     */
    public boolean isShowing() {
        return ll_offer_list.getVisibility() == View.VISIBLE;
    }

    protected void initView() {
        iv_gp = activity.findViewById(R.id.iv_gp);
        tvOrderPayee = activity.findViewById(R.id.tv_order_payee);
        rl_coupon = activity.findViewById(R.id.rl_coupon);
        // Tapping the discount row sends two tracking events, opens the offer panel and hides the
        // order info, in that order.
        rl_coupon.setOnClickListener(v -> {
            CashdeskBuryingPoint.commonClickEvent("app_cashier", "discount", activity.mOrderToken);
            CashdeskBuryingPoint.commonPopupEvent("app_cashier", "discount", activity.mOrderToken);

            showOfferView();
            activity.dismissOrderInfo();
        });
        tvCouponKey = rl_coupon.findViewById(R.id.textLeft);
        tvCouponKey.setText(StringResource.getStringByKey("text_cashdesk_discount", R.string.cashdesk_discount));
        tvCouponAmount = rl_coupon.findViewById(R.id.textRight);
        ivCouponRight = rl_coupon.findViewById(R.id.imageRight);
        ivCouponRight.setVisibility(View.VISIBLE);

        tv_offer_empty = activity.findViewById(R.id.tv_offer_empty);
        tv_offer_empty.setText(StringResource.getStringByKey("text_cashdesk_tip_offer_empty", R.string.text_cashdesk_tip_offer_empty));

        layout_fee_and_discount = activity.findViewById(R.id.layout_fee_and_discount);
        layout_gp_available = activity.findViewById(R.id.layout_gp_available);
        layout_gp_invalid = activity.findViewById(R.id.layout_gp_invalid);
        tv_cashier_invalid_gp_tip = activity.findViewById(R.id.tv_cashier_invalid_gp_tip);
        tv_deduct_amount_unusable_tip = activity.findViewById(R.id.tv_deduct_amount_unusable_tip);
        tv_cashier_invalid_gp_tip.setText(StringResource.getStringByKey("text_cashdesk_gp_invalid_tip", R.string.text_cashdesk_gp_invalid_tip));
        tv_deduct_amount_unusable_tip.setText(StringResource.getStringByKey("text_cashdesk_gp_unusable_tip", R.string.text_cashdesk_gp_unusable_tip));

        tabOffer = activity.findViewById(R.id.talayout_cashdesk_offer);
        PaybyIconfontTextView iv_tips_gp = activity.findViewById(R.id.iv_tips_gp);
        // The rule text is a format string filled with 10, the GP currency (default "AED") and the
        // money value of 10 points. For example, 10.0 / 1000 = 0.01 before
        // StringUtil.keepTwoDecimals formats it. The literal backslash-n pairs in the text are
        // turned into real line breaks first.
        iv_tips_gp.setOnClickListener(v -> {
            new CommonDialog(activity)
                    .setCustomTitle(StringResource.getStringByKey("/sdk/cashDesk/confirm/gpRuleTitle", R.string.cashdesk_gp_rule_title))
                    .setCustomMessage(String.format(StringResource.getStringByKey("/sdk/cashDesk/confirm/gpRule", R.string.cashdesk_gp_rule).replace("\\n", "\n")
                            , 10,
                            activity.mPaymentOrderDetail.gpDeductPart.map(x -> x.currency.value).getOrElse(() -> "AED"), StringUtil.keepTwoDecimals(10.0 / exchangeRate, false)))
                    .setRight(StringResource.getStringByKey("/sdk/cashDesk/confirm/ok", R.string.cashdesk_btn_ok))
                    .show();
        });

        ll_gp_choose = activity.findViewById(R.id.ll_gp_choose);
        tv_gp_balance_desc = activity.findViewById(R.id.tv_gp_balance_desc);
        tv_gp_balance = activity.findViewById(R.id.tv_gp_balance_amount);
        tv_deduct_desc = activity.findViewById(R.id.tv_deduct_desc);
        tv_deduct_desc.setText(StringResource.getStringByKey("/sdk/cashDesk/confirm/gpDeduct", R.string.cashdesk_deduct));
        tv_gp_deduct_amount = activity.findViewById(R.id.tv_deduct_amount);
        tv_gp_use_key = activity.findViewById(R.id.tv_gp_use_des);
        tv_gp_choosed = activity.findViewById(R.id.tv_gp_use_amount);
        ll_offer_list = activity.findViewById(R.id.ll_offer_list);
        indicatorSeekBar = activity.findViewById(R.id.gp_seek);
        rvOffer = activity.findViewById(R.id.rv_offer);
        // The adapter comes from the recycler view itself, so the layout must attach one before
        // this runs.
        recyclerAdapterOffer = rvOffer.getAdapter();
        tabOffer = activity.findViewById(R.id.talayout_cashdesk_offer);

        initTabLayout();

        // The range stays 0 until updateGpTabView sets it from the order's GP data.
        indicatorSeekBar.setMax(0);
        indicatorSeekBar.setProgress(0);
        indicatorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser flag is ignored, so progress set in code (updateGpTabView,
                // showGPChoose) also runs setInput. A change from either source rewrites
                // choosenGPCount.
                setInput(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The tags 0 and 1 are what the tab listener reads to tell the offers tab from the GP tab. Tab
     * 0 is added already selected.
     */
    protected void initTabLayout() {
        String[] titles = new String[]{StringResource.getStringByKey("text_cashdesk_offer", R.string.text_cashdesk_offer),
                StringResource.getStringByKey("text_cashdesk_green_point", R.string.text_cashdesk_green_point)};
        LinearTabItem tabItem1 = new LinearTabItem(activity);
        LinearTabItem tabItem0 = new LinearTabItem(activity);
        tabItem1.setText(titles[1]).setText(titles[1]).setTag(1);
        tabItem0.setText(titles[0]).setText(titles[0]).setTag(0);
        tabOffer.addTab(tabOffer.newTab().setCustomView(tabItem0), 0, true);
        tabOffer.addTab(tabOffer.newTab().setCustomView(tabItem1), 1, false);
    }

    /**
     * Marks tab 0 as selected and refreshes the offer list and tab amounts. It then installs the
     * selection listener again; setOnTabSelectedListener replaces any listener set on an earlier
     * call.
     */
    public void updateTabLayout() {
        // init
        ((LinearTabItem) tabOffer.getTabAt(0).getCustomView()).setSelect(true);
        showOfferListTab();
        updateTabIndex();

        // select listener
        tabOffer.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LinearTabItem tabView = (LinearTabItem) tab.getCustomView();
                tabView.setSelect(true);
                // Tag 0 shows the offers and hides the GP chooser. Any other tag shows the GP
                // chooser and hides both the offer list and the order info.
                if (((int) tabView.getTag()) == 0) {
                    CashdeskBuryingPoint.commonClickEvent("app_cashier", "discount_offers", activity.mOrderToken);
                    showOfferListTab();
                    dismissGPTab();
                } else {
                    CashdeskBuryingPoint.commonClickEvent("app_cashier", "discount_greenpoint", activity.mOrderToken);
                    showGPChoose();
                    activity.dismissOrderInfo();
                    // don't show offer list
                    hideOfferListTab();
                }

                activity.tvOrderPayee.setVisibility(View.GONE);
                activity.iv_close.setText(R.string.payby_iconf_back);

                // After either branch, the order info is shown again only when the whole offer
                // panel has been closed.
                if (ll_offer_list.getVisibility() == View.VISIBLE) {
                    activity.dismissOrderInfo();
                    showCouponTitle();
                    updateTabIndex();
                } else {
                    activity.showOrderInfo();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearTabItem tabView = (LinearTabItem) tab.getCustomView();
                tabView.setSelect(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    protected void dismissGPTab() {
        if (ll_gp_choose.getVisibility() == View.VISIBLE) {
            ll_gp_choose.setVisibility(View.GONE);
        }
    }

    /**
     * Tab 1 shows "<currency>-<amount>" for the chosen points, hidden when choosenGPCount /
     * exchangeRate is 0. Tab 0 shows the order's coupon deduction as a raw double, hidden when it
     * is 0.
     */
    protected void updateTabIndex() {
        // green-point index text and visible
        LinearTabItem tabItem0 = (LinearTabItem) tabOffer.getTabAt(0).getCustomView();
        LinearTabItem tabItem1 = (LinearTabItem) tabOffer.getTabAt(1).getCustomView();

        String gpCurrency =
                activity.mPaymentOrderDetail.gpDeductPart.map(x -> x.currency.value).getOrElse(() -> "AED");
        // For example, with 3000 points and exchangeRate 1000, this gives "AED-" followed by 3.0
        // formatted by keepTwoDecimals.
        String GPDedAmounts = String.format("%s%s%s", gpCurrency, "-", StringUtil.keepTwoDecimals(choosenGPCount / exchangeRate, true));
        tabItem1.setIndex(GPDedAmounts);
        tabItem1.visibleIndex(choosenGPCount / exchangeRate == 0 ? View.GONE : View.VISIBLE);

        // offers index text and visible
        Double dedAmounts = activity.mPaymentOrderDetail.discountPart.map(x -> x.deductAmount.value).getOrElse(() -> (double) 0);
        tabItem0.setIndex(String.format("%s%s%s",
                activity.mPaymentOrderDetail.discountPart.map(x -> x.currency.value).getOrElse(() -> "AED"), "-", dedAmounts));
        tabItem0.visibleIndex(dedAmounts == 0 ? View.GONE : View.VISIBLE);
    }

    protected void showCouponTitle() {
        activity.tv_cash_desk_title.setVisibility(View.VISIBLE);
        activity.tv_cash_desk_title.setText(StringResource.getStringByKey("text_cashdesk_discount", R.string.text_cashdesk_discount));
    }

    protected void hideOfferListTab() {
        rvOffer.setVisibility(View.GONE);
        tv_offer_empty.setVisibility(View.GONE);
    }

    /**
     * Switches between the recycler and the empty-text view based on showOfferNotEmpty.
     */
    protected void showOfferListTab() {
        if (showOfferNotEmpty) {
            rvOffer.setVisibility(View.VISIBLE);
            tv_offer_empty.setVisibility(View.GONE);
        } else {
            rvOffer.setVisibility(View.GONE);
            tv_offer_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selecting tab 0 here means the panel opens on the offers tab next time. Once updateTabLayout
     * has run, this selection also fires the tab listener.
     */
    public void dismissOfferView() {
        ll_offer_list.setVisibility(View.GONE);
        // reset to the offers tab
        tabOffer.getTabAt(0).select();
    }

    /**
     * Refreshes the adapter each time the panel opens, so rows reflect the current mSelectCoupon.
     */
    public void showOfferView() {
        CashdeskBuryingPoint.commonDisplay("app_cashier_discount", "pageview", activity.mOrderToken);
        CashdeskBuryingPoint.commonDisplay("app_cashier_discount", "pageview_biz", activity.mOrderToken);

        activity.iv_close.setText(R.string.payby_iconf_back);
        activity.tv_cash_desk_title.setVisibility(View.VISIBLE);
        activity.tv_cash_desk_title.setText(StringResource.getStringByKey("text_cashdesk_discount", R.string.text_cashdesk_discount));
        ll_offer_list.setVisibility(View.VISIBLE);
        recyclerAdapterOffer.notifyDataSetChanged();
        tvOrderPayee.setVisibility(View.GONE);
        showOfferListTab();
    }

    /**
     * Does nothing but hide the row when the order does not allow the discount entry. Otherwise it
     * writes the row text and always ends by rebuilding the offer list.
     */
    public void updateDiscountAmountPreview(UniOrder paymentOrderDetail) {
        if (paymentOrderDetail.configPart.showDiscountEntryFlag) {
            rl_coupon.setVisibility(View.VISIBLE);
            Double disCountTemp = 0d;
            String disCurrency = "AED";
            // No discount and no GP deduction, or either one is not chosen: show as not available
            if ((paymentOrderDetail.discountPart.isNone() && paymentOrderDetail.gpDeductPart.isNone())
                    || (paymentOrderDetail.discountPart.isSome() && paymentOrderDetail.discountPart.unsafeGet().chosenFlag == YesNo.No)
                    || (paymentOrderDetail.gpDeductPart.isSome() && paymentOrderDetail.gpDeductPart.unsafeGet().chosenFlag == YesNo.No)) {
                tvCouponAmount.setText(StringResource.getStringByKey("/sdk/cashDesk/confirm/couponNotAvailable", R.string.cashdesk_coupon_not_available));
                showOfferNotEmpty = false;
                tvCouponAmount.setTextColor(ThemeUtils.getColor(  activity, R.attr.pb_text_secondary));
            } else {
                tvCouponAmount.setTextColor(ThemeUtils.getColor(  activity, R.attr.pb_primary_auxiliary));
                // coupon deduction
                if (paymentOrderDetail.discountPart.isSome() && paymentOrderDetail.discountPart.unsafeGet().deductAmount.value > 0) {
                    disCountTemp = paymentOrderDetail.discountPart.unsafeGet().deductAmount.value;
                    disCurrency = paymentOrderDetail.discountPart.unsafeGet().currency.value;
                    List<Coupon> couponList = paymentOrderDetail.discountPart.map(discountPart -> discountPart.coupons).getOrElse(() -> new ArrayList<>());
                    // The last coupon whose userChoice is "Y" (any case) wins. If none match,
                    // mSelectCoupon keeps its earlier value.
                    for (Coupon coupon : couponList) {
                        if ("Y".equalsIgnoreCase(coupon.userChoice.getOrElse(() -> CurrencyCode.with("N")).value)) {
                            this.mSelectCoupon = coupon;
                        }
                    }
                    // selected coupons
                    ArrayList<Coupon> selectedCoupon = new ArrayList<>();
                    if (mSelectCoupon != null) selectedCoupon.add(mSelectCoupon);
                    // Holds at most one coupon, or an empty list when no coupon is selected.
                    this.mSelectedCounpns = Option.lift(selectedCoupon);
                    showOfferNotEmpty = true;
                }

                // Gp Deduction
                if (paymentOrderDetail.gpDeductPart.isSome() && paymentOrderDetail.gpDeductPart.unsafeGet().deduct.value > 0) {
                    disCountTemp += paymentOrderDetail.gpDeductPart.unsafeGet().deduct.value;
                    disCurrency = paymentOrderDetail.gpDeductPart.unsafeGet().currency.value;
                }

                String deductAmount;
                if (disCountTemp > 0) {
                    deductAmount = StringUtil.keepTwoDecimals(disCountTemp, true);
                } else {
                    deductAmount = "0";
                }
                tvCouponAmount.setText(new StringBuilder().append(disCurrency).append(" ").append("-").append(deductAmount));
            }
            addOfferList();
        } else {
            rl_coupon.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the adapter rows only when the order reports available coupons; otherwise it just
     * clears showOfferNotEmpty. The rows come from the order's coupons list, which may be empty
     * even when available coupons exist.
     */
    public void addOfferList() {
        if (activity.mPaymentOrderDetail.availableCoupons().isSome()) {
            recyclerAdapterOffer.clearData();
            showOfferNotEmpty = true;
            List<Coupon> coupons = activity.mPaymentOrderDetail.coupons().getOrElse(ArrayList::new);
            refactorOfferListHeight(coupons);
            for (final Coupon coupon : coupons) {
                // Every row gets the same callback and the current mSelectCoupon. Callback type 1
                // clears the selection. Any other type selects the row's coupon as the only one.
                // Both cases then ask the presenter to refresh the cash desk.
                recyclerAdapterOffer.add(coupon, OffersHolder.class, (type, position, o, objects) -> {
                    if (type == 1) {
                        mSelectCoupon = null;
                        mSelectedCounpns = Option.lift(new ArrayList<>());
                    } else {
                        Coupon bean = (Coupon) o;
                        mSelectCoupon = bean;
                        List<Coupon> chooseCouponList = new ArrayList<>();
                        chooseCouponList.add(bean);
                        mSelectedCounpns = Option.lift(chooseCouponList);
                    }
                    updateCouponSelect();
                }, mSelectCoupon);
            }
            recyclerAdapterOffer.notifyDataSetChanged();
        } else {
            showOfferNotEmpty = false;
        }
    }


    /**
     * Computes the seek bar position from choosenGPCount. It calls setInput directly as well,
     * because setProgress fires no change callback when the position is unchanged and the labels
     * would stay stale.
     */
    public void showGPChoose() {
        activity.iv_close.setText(R.string.payby_iconf_back);
        tv_gp_use_key.setText(StringResource.getStringByKey("/sdk/cashDesk/confirm/gpUse", R.string.cashdesk_gp_use));
        tv_gp_balance_desc.setText(StringResource.getStringByKey("/sdk/cashDesk/confirm/gpTotal", R.string.cashdesk_gp_total));
        ll_gp_choose.setVisibility(View.VISIBLE);
        int choose = 0;
        // The exact maximum sits on the extra final position. For example, 3500 chosen with max
        // 3500 and step 1000 gives 3 + 1 = 4. Otherwise the count is truncated to whole steps, so
        // 2500 gives 2.
        if (isMaxAvailable && choosenGPCount == maxCanUseGPCount) {
            choose = ((int) (choosenGPCount / gpStep)) + 1;
        } else {
            choose = (int) (choosenGPCount / gpStep);
        }
        indicatorSeekBar.setProgress(choose);
        setInput(choose);
    }

    /**
     * Forwards the order's own GP values (chosen, currency, deduct) and the current coupon list to
     * the presenter. It ignores the seek bar state.
     */
    public void updateSelectDiscountInfo() {
        if (activity.mPaymentOrderDetail.gpDeductPart.isSome()) {
            // gp deduction
            GPointParam gPointParam = new GPointParam();
            gPointParam.choosed = activity.mPaymentOrderDetail.gpDeductPart.unsafeGet().chosen.value;
            gPointParam.currency = activity.mPaymentOrderDetail.gpDeductPart.unsafeGet().currency.value;
            gPointParam.deductAmount = activity.mPaymentOrderDetail.gpDeductPart.unsafeGet().deduct.value;
            activity.mPresenter.updateDiscountGPInfo(mSelectedCounpns, Option.lift(gPointParam));
        }
    }

    // refresh the cash desk with the chosen coupons
    protected void updateCouponSelect() {
        activity.mPresenter.updateCashDeskView(UniOrderToken.with(activity.mOrderToken), mSelectedCounpns, Option.none(), activity);

    }

    // send the chosen coupons and GP deduction to the presenter
    public void updateChooseCouponGPInfo(boolean isInit) {
        // Only the branch where the order marks GP as chosen uses the local seek bar count. The
        // other branch falls back to the order's own values.
        if (activity.mPaymentOrderDetail.gpDeductPart.isSome() &&
                activity.mPaymentOrderDetail.gpDeductPart.map(x -> x.chosenFlag).getOrElse(() -> YesNo.No).equals(YesNo.Yes)
        ) {
            GPointParam gPointParam = new GPointParam();
            gPointParam.choosed = choosenGPCount;
            gPointParam.currency = activity.mPaymentOrderDetail.gpDeductPart.unsafeGet().currency.value;

            // The division goes through its decimal string and is cut, not rounded, to 2 places.
            // For example, 1234 / 1000 = 1.234 becomes 1.23, and 2500 / 1000 = 2.5 becomes 2.50.
            String deductStr = choosenGPCount / exchangeRate + "";
            gPointParam.deductAmount = new BigDecimal(deductStr).setScale(2, RoundingMode.DOWN).doubleValue();

            if (isInit) {
                activity.mPresenter.updateDiscountGPInfo(mSelectedCounpns, Option.lift(gPointParam));
            } else {
                activity.mPresenter.updateCashDeskView(UniOrderToken.with(activity.mOrderToken), mSelectedCounpns, Option.lift(gPointParam), activity);
            }
        } else {
            if (activity.mPaymentOrderDetail.gpDeductPart.isSome()) {
                // gp deduction
                GPointParam gPointParam = new GPointParam();
                gPointParam.choosed = activity.mPaymentOrderDetail.gpDeductPart.unsafeGet().chosen.value;
                gPointParam.currency = activity.mPaymentOrderDetail.gpDeductPart.unsafeGet().currency.value;
                gPointParam.deductAmount = activity.mPaymentOrderDetail.gpDeductPart.unsafeGet().deduct.value;
                activity.mPresenter.updateDiscountGPInfo(mSelectedCounpns, Option.lift(gPointParam));
            } else {
                activity.mPresenter.updateDiscountGPInfo(mSelectedCounpns, Option.none());
            }

            // gPointParam here is the field declared at the top, which is always none. So this
            // refresh carries only the coupons.
            activity.mPresenter.updateCashDeskView(UniOrderToken.with(activity.mOrderToken), mSelectedCounpns, gPointParam, activity);
        }
    }

    /**
     * Maps a seek bar position to points and refreshes the GP labels and tab 1. The last position
     * takes the exact maximum only when isMaxAvailable is set. Otherwise the result is position ×
     * gpStep; for example, position 3 with step 1000 gives 3000.
     */
    public void setInput(int position) {
        if (isMaxAvailable && position == indicatorSeekBar.getMax()) {
            choosenGPCount = maxCanUseGPCount;
            tv_gp_choosed.setText(StringUtil.numGroup(choosenGPCount, true));
        } else {
            choosenGPCount = new BigDecimal(position).multiply(new BigDecimal(gpStep)).doubleValue();
            tv_gp_choosed.setText(StringUtil.numGroup(choosenGPCount, true));
        }
        // The balance comes from the order's GP part, or 0 when there is none. It does not depend
        // on the position.
        double balance = activity.mPaymentOrderDetail.gpDeductPart.map(x -> x.balance.value).getOrElse(() -> 0d);
        tv_gp_balance.setText(StringUtil.numGroup(balance, true));

        // green-point tab index text and visible
        LinearTabItem tabItem1 = (LinearTabItem) tabOffer.getTabAt(1).getCustomView();
        // Position 0 hides the tab amount and shows the "not used" text instead of a zero amount.
        if (position > 0) {
            String gpCurrency =
                    activity.mPaymentOrderDetail.gpDeductPart.map(x -> x.currency.value).getOrElse(() -> "AED");

            String GPDedAmounts = String.format("%s%s%s", gpCurrency, "-", StringUtil.keepTwoDecimals(choosenGPCount / exchangeRate, true));
            tv_gp_deduct_amount.setText(String.format("%s %s", gpCurrency, StringUtil.keepTwoDecimals(choosenGPCount / exchangeRate, true)));
            tabItem1.setIndex(GPDedAmounts);
            tabItem1.visibleIndex(View.VISIBLE);
        } else {
            tabItem1.visibleIndex(View.GONE);
            tv_gp_deduct_amount.setText(StringResource.getStringByKey("/sdk/cashDesk/confirm/gpNotUse", R.string.cashdesk_gp_not_use));
        }
    }

    protected void dismissGpChoose() {
        ll_gp_choose.setVisibility(View.GONE);
        tv_offer_empty.setVisibility(View.GONE);
    }

    /**
     * Five or more coupons get a fixed height, so the list scrolls inside the panel. Fewer coupons
     * let the list wrap its content.
     */
    public void refactorOfferListHeight(List<Coupon> list) {
        ViewGroup.LayoutParams params = rvOffer.getLayoutParams();
        if (list.size() >= 5) {
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.dimens_420dp);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        rvOffer.setLayoutParams(params);
    }

    @Override
    public BaseCashDeskActivity getActivity() {
        return activity;
    }

    @Override
    public void updatePaymentOrderDetail(UniOrder paymentOrderDetail, PaymentMethod selectPaymethod, boolean isInit) {

        updateDiscountAmountPreview(paymentOrderDetail);
        if (paymentOrderDetail.configPart.showDiscountEntryFlag) {
            // A fund-out order gets smaller secondary-styled text and a background on the fee box.
            // In that case the GP seek bar is not set up from the order.
            if (activity.mIsFundout) {
                tvCouponKey.setTextColor(ThemeUtils.getColor(  activity, R.attr.pb_text_secondary));
                tvCouponKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvCouponAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                layout_fee_and_discount.setBackgroundResource(R.drawable.bg_shape_cashdesk_fee);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_coupon.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                rl_coupon.setLayoutParams(layoutParams);
            } else {
                layout_fee_and_discount.setBackground(null);
                tvCouponKey.setTextColor(ThemeUtils.getColor(   activity, R.attr.pb_text_main));
                // Without a GP payment part, the GP tab is loaded from the order, and on the first
                // load the selection is pushed to the presenter. With a GP payment part, the
                // amounts are shown as plain point counts with no currency.
                if (!paymentOrderDetail.gpPayPart.isSome()) {
                    rl_coupon.setVisibility(View.VISIBLE);
                    updateGpTabView(paymentOrderDetail);
                    if (isInit)
                        updateChooseCouponGPInfo(true);
                } else {
                    // paying with green points
                    iv_gp.setVisibility(View.VISIBLE);
                    activity.tv_pay_currency.setText("");
                    activity.tv_pay_amount.setText(StringUtil.numGroup(paymentOrderDetail.orderInfo.amount.value, true));
                    activity.tvOrderGreyAmount.setText(StringUtil.numGroup(paymentOrderDetail.orderInfo.amount.value, true));
                }
                activity.tvOrderType.setText(paymentOrderDetail.payeeName().getOrElse(() -> PayeeName.with("")).value);
                // A non-empty order info string on the activity takes priority over the order's
                // description.
                if (!TextUtils.isEmpty(activity.orderInfo)) {
                    tvOrderPayee.setText(activity.orderInfo);
                } else {
                    tvOrderPayee.setText(paymentOrderDetail.orderDesc().map(x -> x.value).getOrElse(() -> ""));
                }
                if (paymentOrderDetail.configPart.showPayee == YesNo.Yes) {
                    activity.tvOrderType.setVisibility(View.VISIBLE);
                } else {
                    activity.tvOrderType.setVisibility(View.GONE);
                }
            }
            // Runs after updateGpTabView, so the tab amounts use the newly loaded choosenGPCount
            // and exchangeRate.
            updateTabLayout();
            updateSelectDiscountInfo();
        }
    }

    /**
     * Copies step, rate and chosen count from the order (defaults 1000, 1000 and 0), shows the
     * invalid layout when GP is present but not chosen, and sizes the seek bar.
     */
    private void updateGpTabView(UniOrder paymentOrderDetail) {
        choosenGPCount = paymentOrderDetail.gpDeductPart.map(x -> x.chosen.value).getOrElse(() -> (double) 0);
        // This local copy of the chosen count is what sets the progress positions below.
        double choosenGPCount = paymentOrderDetail.gpDeductPart.map(x -> x.chosen.value).getOrElse(() -> (double) 0);
        gpStep = paymentOrderDetail.gpDeductPart.map(x -> x.step.value).getOrElse(() -> 1000);
        exchangeRate = paymentOrderDetail.gpDeductPart.map(x -> x.exchangeRate.value).getOrElse(() -> 1000);
        if (paymentOrderDetail.gpDeductPart.isSome() && paymentOrderDetail.gpDeductPart.unsafeGet().chosenFlag == YesNo.No) {
            visibleGpInvalidView(View.VISIBLE);
        } else {
            visibleGpInvalidView(View.GONE);
        }
        double balance = paymentOrderDetail.gpDeductPart.map(x -> x.balance.value).getOrElse(() -> 0d);
        tv_gp_balance.setText(StringUtil.numGroup(balance, true));
        if (paymentOrderDetail.gpDeductPart.map(x -> x.maxCount.value).getOrElse(() -> 0d) > 0) {
            maxCanUseGPCount = paymentOrderDetail.gpDeductPart.map(x -> x.maxCount.value).getOrElse(() -> 0d);
            // Checks whether maxCount is a whole multiple of gpStep. For example, 3000 with step
            // 1000 gives 3000 - 0 = 3000, a match, so max = 3. 3500 gives 3500 - 500 = 3000, no
            // match, so max = 3 + 1 = 4 and position 4 means the full 3500.
            if (paymentOrderDetail.gpDeductPart.map(x -> x.maxCount.value).getOrElse(() -> 0d) -
                    paymentOrderDetail.gpDeductPart.map(x -> x.maxCount.value).getOrElse(() -> 0d) % gpStep == maxCanUseGPCount) {
                isMaxAvailable = false;
                indicatorSeekBar.setMax((int) (maxCanUseGPCount / gpStep));
                indicatorSeekBar.setProgress((int) (choosenGPCount / gpStep));
            } else {
                isMaxAvailable = true;
                indicatorSeekBar.setMax((int) (maxCanUseGPCount / gpStep) + 1);
                if (choosenGPCount == maxCanUseGPCount) {
                    indicatorSeekBar.setProgress((int) (choosenGPCount / gpStep) + 1);
                } else {
                    indicatorSeekBar.setProgress((int) (choosenGPCount / gpStep));
                }
            }
        } else {
            isMaxAvailable = false;
            indicatorSeekBar.setMax(0);
            indicatorSeekBar.setProgress(0);
        }
    }

    /**
     * Exactly one of the available and invalid layouts is visible after each call.
     */
    private void visibleGpInvalidView(int visibility) {
        if (visibility == View.VISIBLE) {
            layout_gp_available.setVisibility(View.GONE);
            layout_gp_invalid.setVisibility(View.VISIBLE);
        } else {
            layout_gp_invalid.setVisibility(View.GONE);
            layout_gp_available.setVisibility(View.VISIBLE);
        }
    }

    // fill coupon and GP data into the pay result
    public void gotoPaymentResultView(PayResultWrap payResultWrap) {
        double couponDeductAmount = 0;
        // set coupon deduct amount
        if (mSelectedCounpns.isSome()) {
            for (Coupon coupon : mSelectedCounpns.unsafeGet()) {
                couponDeductAmount += coupon.amount.value;
                payResultWrap.couponDeductCurrency = coupon.currency.value;
            }
        }
        payResultWrap.couponDeductAmount = couponDeductAmount;
        payResultWrap.gpCount = choosenGPCount;
    }
}
