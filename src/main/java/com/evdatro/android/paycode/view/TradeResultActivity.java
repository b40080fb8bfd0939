/*
 * Displays the outcome of a pay-code payment. It reads a success flag and a success or failure
 * record from the launching Intent, inflates one of two layouts into a ViewStub, and fills it with
 * formatted amounts, green points, discounts, merchant data, the pay method and a split-bill link.
 * Label strings start from resources and can be replaced by dynamic UI elements delivered through
 * PageDynDelegate, which triggers a re-render. A CMS widget list is installed into the recycler,
 * and once loading ends the feedback widget is given the order number and the list is rebuilt.
 * Every exit through the title, the buttons or back goes through callbackResult.
 */
package com.evdatro.android.paycode.view;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.Lang;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.fido.FidoManager;
import com.evdatro.android.fido.domain.value.FidoType;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.cms.view.widget.FeedbackView;
import com.evdatro.android.module.cms.view.widget.OldBannerView;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.paycode.domain.value.TradeFailInfo;
import com.evdatro.android.paycode.domain.value.TradeSuccessInfo;
import com.evdatro.android.paycode.view.util.Util;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.dialog.base.DialogViewStyle;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.cache.ACache;

import java.math.BigDecimal;
import java.util.Collections;

public class TradeResultActivity extends BaseActivity implements View.OnClickListener, PageDyn {

    /**
     * Bound to this page. Its onCreate is called at the end of initView, and it later delivers
     * label overrides through updateUIElements.
     */
    private final PageDynDelegate delegate = new PageDynDelegate(this);
    /**
     * Label texts. initView fills only those that belong to the branch it takes, so the other
     * branch's labels stay null. updateUIElements may replace any of them.
     */
    private String pcs_trade_result_fail;
    private String pcs_trade_done;
    private String pcs_trade_finish;
    private String pcs_trade_result_success;
    private String pcs_trade_order_amount;
    private String pcs_trade_green_points;
    private String pcs_trade_discount;
    private String pcs_trade_paymethod;


    /**
     * Chooses which layout is inflated and therefore which of success and fail is non-null. It
     * defaults to true when the extra is absent.
     */
    private boolean isSuccess;
    /**
     * Only one of these records is normally relevant. Either may be null, and the render methods
     * and changeFeedback then return early.
     */
    private TradeSuccessInfo successInfo;
    private TradeFailInfo failInfo;

    private GBaseTitle title;
    private ViewStub layout_container;
    /**
     * The ViewStub can inflate only once, so exactly one of fail and success is set per activity
     * instance.
     */
    private View fail;
    private View success;
    private Button btn_trade_done;
    private Button btn_trade_finish;
    private PaybyRecyclerView lv_pcs;

    private TextView tv_trade_pay_amount;
    private TextView tv_trade_order_currencyCode;
    private TextView tv_trade_order_amount;
    private TextView tv_trade_order_discount_key;
    private TextView tv_trade_order_discount_value;
    private TextView tv_trade_result_success;
    private TextView tv_trade_order_buyer;
    private TextView tv_trade_order_amount_key;
    private TextView tv_trade_order_amount_value;

    private TextView tv_trade_order_discount_key_merchant;
    private TextView tv_trade_order_discount_value_merchant;
    private RelativeLayout layout_trade_order_discount_merchant;

    private TextView tv_merchant_id_key;
    private TextView tv_merchant_id_value;
    private TextView tv_merchant_country_key;
    private TextView tv_merchant_country_value;
    private RelativeLayout layout_merchant_id;
    private RelativeLayout layout_merchant_country;
    private TextView tv_trade_gp;
    private TextView tv_trade_order_gp_key;
    private TextView tv_trade_order_gp_value;
    private RelativeLayout layout_trade_gp;
    private RelativeLayout layout_trade_order_discount;

    private TextView tv_trade_result_fail;
    private TextView tv_trade_result_fail_reason;
    private TextView tv_trade_payMethod;
    private ImageView iv_trade_payMethod;
    private TextView tv_trade_order_method_value;
    private TextView tv_trade_order_method_key;

    /**
     * Looked up from the activity's whole hierarchy rather than from the inflated success view,
     * and used only in the success branch.
     */
    private LinearLayout create_split_bill_root;
    private TextView create_split_bill_txt, create_split_bill_click;


    @Override
    protected int setResLayoutId() {
        return R.layout.pcs_layout_act_trade_result;
    }


    /**
     * Widget list for this result page, keyed by a page key and a protocol version. It is
     * installed into lv_pcs and its cached data is rebuilt by changeView.
     */
    CmsDyn cmsDyn = new CmsDyn(PageKey.with("v_pay_code_result"), PageProtocolVersion.with("1.0.0"));

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Light status-bar icons are requested only when the theme is not in night mode.
        setAndroidNativeLightStatusBar(this, !ThemeUtils.isNightMode(this));

        Intent intent = getIntent();
        // A missing extra is treated as a successful payment.
        isSuccess = intent.getBooleanExtra("isSuccess", true);

        successInfo = (TradeSuccessInfo) intent.getSerializableExtra("successInfo");
        failInfo = (TradeFailInfo) intent.getSerializableExtra("failInfo");
        title = (GBaseTitle) findViewById(R.id.title);
        lv_pcs = findViewById(R.id.recycler_pcs);
        // The title's back action ends the page the same way as the buttons do.
        title.setLeftClickListener(v -> callbackResult());

        ViewStub stub = (ViewStub) findViewById(R.id.layout_container);
        layout_container = stub;
        // The label strings must be read before showSuccessView runs, because that method copies
        // them into the views.
        if (isSuccess) {
            stub.setLayoutResource(R.layout.psc_layout_act_trade_result_success);
            pcs_trade_finish = getString(R.string.pcs_trade_finish);
            pcs_trade_paymethod = getString(R.string.pcs_trade_paymethod);
            pcs_trade_discount = getString(R.string.pcs_trade_discount);
            pcs_trade_green_points = getString(R.string.pcs_trade_green_points);
            pcs_trade_order_amount = getString(R.string.pcs_trade_order_amount);
            pcs_trade_result_success = getString(R.string.pcs_trade_result_success);

            // inflate() replaces the stub with the chosen layout and returns its root. All row
            // views are then found under that root.
            success = layout_container.inflate();
            btn_trade_finish = success.findViewById(R.id.btn_trade_finish);
            tv_trade_gp = (TextView) success.findViewById(R.id.tv_trade_gp);
            iv_trade_payMethod = (ImageView) success.findViewById(R.id.iv_trade_payMethod);
            layout_merchant_id = success.findViewById(R.id.layout_merchant_id);
            layout_merchant_country = success.findViewById(R.id.layout_merchant_country);
            tv_merchant_id_key = success.findViewById(R.id.tv_merchant_id_key);
            tv_merchant_id_value = success.findViewById(R.id.tv_merchant_id_value);
            tv_merchant_country_key = success.findViewById(R.id.tv_merchant_country_key);
            tv_merchant_country_value = success.findViewById(R.id.tv_merchant_country_value);
            btn_trade_finish.setOnClickListener(this);
            layout_trade_order_discount = success.findViewById(R.id.layout_trade_order_discount);
            layout_trade_gp = success.findViewById(R.id.layout_trade_gp);
            tv_trade_result_success = (TextView) success.findViewById(R.id.tv_trade_result_success);
            tv_trade_order_buyer = (TextView) success.findViewById(R.id.tv_trade_order_buyer);
            tv_trade_pay_amount = success.findViewById(R.id.tv_trade_pay_amount);
            tv_trade_order_amount = success.findViewById(R.id.tv_trade_order_amount);

            tv_trade_order_amount_key = (TextView) success.findViewById(R.id.tv_trade_order_amount_key);
            tv_trade_order_amount_value = (TextView) success.findViewById(R.id.tv_trade_order_amount_value);

            tv_trade_order_discount_key_merchant = (TextView) success.findViewById(R.id.tv_trade_order_discount_key_merchant);
            tv_trade_order_discount_value_merchant = (TextView) success.findViewById(R.id.tv_trade_order_discount_value_merchant);
            layout_trade_order_discount_merchant = (RelativeLayout) success.findViewById(R.id.layout_trade_order_discount_merchant);
            // These three labels come from StringResource with a resource fallback.
            // updateUIElements never overrides them.
            tv_trade_order_discount_key_merchant.setText(StringResource.getStringByKey("pcs_trade_discount_merchant", R.string.pcs_trade_discount_merchant));

            tv_merchant_id_key.setText(StringResource.getStringByKey("pcs_text_union_merchant_id", R.string.pcs_text_union_merchant_id));
            tv_merchant_country_key.setText(StringResource.getStringByKey("pcs_text_union_merchant_country", R.string.pcs_text_union_merchant_country));

            tv_trade_order_gp_key = success.findViewById(R.id.tv_trade_order_gp_key);
            tv_trade_order_gp_value = success.findViewById(R.id.tv_trade_order_gp_value);
            tv_trade_order_discount_key = success.findViewById(R.id.tv_trade_order_discount_key);
            tv_trade_order_discount_value = success.findViewById(R.id.tv_trade_order_discount_value);

            tv_trade_order_method_key = success.findViewById(R.id.tv_trade_order_method_key);
            tv_trade_order_method_value = success.findViewById(R.id.tv_trade_order_method_value);


            // The split-bill root stays hidden until showSuccessView makes it visible. Its texts
            // are set here so the clickable span built later wraps the localized text.
            create_split_bill_root = (LinearLayout) findViewById(R.id.create_split_bill_root);
            create_split_bill_txt = (TextView) findViewById(R.id.create_split_bill_txt);
            create_split_bill_click = (TextView) findViewById(R.id.create_split_bill_click);

            StringResource.setText(create_split_bill_txt, "split_bill_order_result_share_txt");
            StringResource.setText(create_split_bill_click, "split_bill_title");


            // The face or fingerprint setup prompt is considered only after a successful payment.
            showGuideFaceIdDialog();


            // Runs after every view above is bound and the labels are loaded; it dereferences
            // those fields without null checks.
            showSuccessView(success);
        } else {
            stub.setLayoutResource(R.layout.pcs_layout_act_trade_result_fail);
            pcs_trade_done = getString(R.string.pcs_trade_done);
            pcs_trade_result_fail = getString(R.string.pcs_trade_result_fail);

            fail = layout_container.inflate();
            tv_trade_result_fail = fail.findViewById(R.id.tv_trade_result_fail);
            tv_trade_result_fail_reason = (TextView) fail.findViewById(R.id.tv_trade_result_fail_reason);
            btn_trade_done = fail.findViewById(R.id.btn_trade_done);
            btn_trade_done.setOnClickListener(this);

            // Needs the fail label strings and views bound above.
            showFailView(fail);
        }
        // Both a finished load and a failed update call changeFeedback, so the feedback widget
        // gets the order number in either case.
        cmsDyn.setCmsLoadCallback(new CmsDyn.CmsLoadResult() {
            @Override
            public void onBeginLoadCms() {
            }

            @Override
            public void onFinishLoadCms() {
                changeFeedback();
            }

            @Override
            public void unUpdate(ModelError modelError) {
                changeFeedback();
            }
        });
        // The callback is registered before install so it is already in place when loading starts.
        cmsDyn.install(lv_pcs);
        // Called last because later label updates re-render views that must already be bound.
        delegate.onCreate(this);
    }

    /**
     * Gets the CMS layout with id feedback_view and sets its bizId to the order number of
     * whichever record matches isSuccess. It then rebuilds the list with that layout. Nothing
     * happens if the layout or the matching record is missing.
     */
    private void changeFeedback() {
        FeedbackView.FeedBackViewLayout feedBackViewLayout = cmsDyn.getLayout("feedback_view", FeedbackView.FeedBackViewLayout.class);
        if (null != feedBackViewLayout) {
            if (this.isSuccess) {
                if (null == successInfo) return;
                feedBackViewLayout.attributes.bizId = successInfo.tradeOrderInfo.orderNo;
            } else {
                if (null == failInfo) return;
                feedBackViewLayout.attributes.bizId = failInfo.tradeOrderInfo.orderNo;
            }
            changeView(lv_pcs, "feedback_view", feedBackViewLayout);

        }
    }

    /**
     * Rebuilds the adapter from the locally cached CMS data. Each widget is converted to a typed
     * CmsBaseLayout. The widget whose id matches id and has attributes is replaced in the cache by
     * dataJson and rendered from dataJson's JSON. Every other widget is rendered from cmsDyn's
     * stored layout for its id. The updated data is then saved and the adapter refreshed. Any
     * exception is printed and ends the rebuild at that point.
     */
    public void changeView(PaybyRecyclerView recyclerView, String id, CmsBaseLayout dataJson) {
        // With no cached CMS data there is nothing to rebuild.
        if (null == cmsDyn.getLocalCms()) return;
        // The body runs only when the cached result holds a right (success) value.
        cmsDyn.getLocalCms().rightValue().foreach(cmsData -> {
            try {
                Gson gson = new Gson();
                // The adapter is cleared first so that each addLayout position i matches widget
                // index i.
                recyclerView.getAdapter().clearData();
                int size = cmsData.layout.widgets.size();
                for (int i = 0; i < size; i++) {
                    // The Gson round trip turns the untyped widget into
                    // CmsBaseLayout<CmsAttributes>. The anonymous TypeToken keeps the generic
                    // argument that erasure would otherwise drop.
                    CmsBaseLayout<CmsAttributes> data = gson.fromJson(gson.toJson(cmsData.layout.widgets.get(i)), new TypeToken<CmsBaseLayout<CmsAttributes>>() {
                    }.getType());
                    if (null != data && null != data.attributes && id.equals(data.id)) {
                        // The replacement goes into the cached list as well, so saveLocalCms
                        // persists the new bizId.
                        cmsData.layout.widgets.set(i, dataJson);
                        recyclerView.getAdapter().addLayout(data, gson.toJson(dataJson), i);
                    } else {
                        recyclerView.getAdapter().addLayout(data, cmsDyn.getLayout(data.id), i);
                    }
                }
                // Persisted before notifying, so later reads of the local data see the updated
                // widget.
                cmsDyn.saveLocalCms(cmsData);
                recyclerView.getAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Fills the fail layout with its title, its button text and, when lastErrorInfo exists, the
     * localized reason. It returns without changes if the view or failInfo is null. It may be
     * called again from updateUIElements with new labels.
     */
    private void showFailView(View contentView) {
        if (null == contentView || null == failInfo) {
            return;
        }
        if (!isSuccess) {
            tv_trade_result_fail.setText(pcs_trade_result_fail);
            btn_trade_done.setText(pcs_trade_done);
            if (null != failInfo.lastErrorInfo) {
                tv_trade_result_fail_reason.setText(failInfo.lastErrorInfo.i18Message);
                if (failInfo.lastErrorInfo != null && !TextUtils.isEmpty(failInfo.tradeOrderInfo.orderNo)) {
                    // OldBannerView keeps the order number in a static field, so it is shared with
                    // any banner view that reads it.
                    OldBannerView.orderNo = failInfo.tradeOrderInfo.orderNo;
                }

            }
        }
    }

    /**
     * Fills every success row from successInfo. It runs once from initView and again after each
     * label update, so each optional row is set to VISIBLE or GONE on every call rather than only
     * toggled once. It returns early if the view or successInfo is null.
     */
    private void showSuccessView(View contentView) {
        if (null == contentView || null == successInfo) {
            return;
        }
        if (isSuccess) {
            btn_trade_finish.setText(pcs_trade_finish);
            tv_trade_result_success.setText(pcs_trade_result_success);
            // The buyer row shows the seller name from the order info.
            tv_trade_order_buyer.setText(successInfo.tradeOrderInfo.sellerName);

            if (null != successInfo && null != successInfo.tradeOrderInfo && !TextUtils.isEmpty(successInfo.tradeOrderInfo.orderNo)) {
                OldBannerView.orderNo = successInfo.tradeOrderInfo.orderNo;
            }
            String payAmountCurrencyCode = successInfo.succPayInfo.payAmountCurrencyCode;
            String payAmount = successInfo.succPayInfo.payAmount;
            // For example, code "AED" and amount "12.5" give "AED 12.50".
            String payAmountTempData = transferAmount(false, payAmountCurrencyCode, payAmount);
            SpannableString spannableString = new SpannableString(payAmountTempData);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.33f);
            // The span covers only the currency code's characters. With "AED 12.50" indices 0–3
            // are drawn at a third of the text size. A null currency code would throw here.
            spannableString.setSpan(relativeSizeSpan, 0, payAmountCurrencyCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_trade_pay_amount.setText(spannableString);
            // OR-ing the flag keeps the existing paint flags, and repeat calls leave the result
            // unchanged.
            tv_trade_order_amount.getPaint().setFlags(tv_trade_order_amount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //Add mid horizontal line
            // The struck-through original amount appears only when grayAmount is set. It is
            // formatted from grayAmount's toString.
            if (null != successInfo.succPayInfo.grayAmount) {
                tv_trade_order_amount.setVisibility(View.VISIBLE);
                String grayAmountTempData = transferAmount(false, successInfo.succPayInfo.grayCurrencyCode, successInfo.succPayInfo.grayAmount.toString());
                tv_trade_order_amount.setText(grayAmountTempData);
            } else {
                tv_trade_order_amount.setVisibility(View.GONE);
            }
            tv_trade_order_amount_key.setText(pcs_trade_order_amount);
            tv_trade_order_amount_value.setText(transferAmount(false, successInfo.tradeOrderInfo.currencyCode, successInfo.tradeOrderInfo.orderAmount));
            //gp
            BigDecimal gpCount = new BigDecimal(successInfo.succPayInfo.gPointCount);
            // gPointCount must parse as a BigDecimal. Zero or a negative count hides the
            // green-points row.
            if (gpCount.compareTo(new BigDecimal(0)) <= 0) {
                layout_trade_gp.setVisibility(View.GONE);
            } else {
                layout_trade_gp.setVisibility(View.VISIBLE);
                String gp = Util.getInstance().formatNum(gpCount.doubleValue());
                Log.e(TAG, "gpCount:" + gpCount.doubleValue());
                // With a formatted count of "12" the text is "( 12)". Index 1 is the space that
                // the icon span covers, so the row reads "(icon12)".
                SpannableString spannableStringGP = new SpannableString("( " + gp + ")");
                Drawable drawable = getResources().getDrawable(R.drawable.green_point_icon);
                // ImageSpan sizes itself from the drawable's bounds, so the bounds are set to the
                // intrinsic size. Without them the icon would measure zero.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                // the icon replaces the space after the opening bracket
                spannableStringGP.setSpan(span, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_trade_gp.setText(spannableStringGP);
                tv_trade_order_gp_key.setText(pcs_trade_green_points);
                // The points value is shown as a deduction in the pay currency, for example "-AED
                // 3.00".
                tv_trade_order_gp_value.setText(transferAmount(true, successInfo.succPayInfo.payAmountCurrencyCode, successInfo.succPayInfo.gPointAmount));
            }
            //discount
            BigDecimal discountAmount = new BigDecimal(successInfo.succPayInfo.discountAmount);
            // Only a strictly positive discount shows the row. For example, "0.00" compares equal
            // to zero and hides it.
            if (discountAmount.compareTo(new BigDecimal(0)) == 1) {
                layout_trade_order_discount.setVisibility(View.VISIBLE);
                tv_trade_order_discount_key.setText(pcs_trade_discount);
                tv_trade_order_discount_value.setText(transferAmount(true, successInfo.succPayInfo.payAmountCurrencyCode, successInfo.succPayInfo.discountAmount));
            } else {
                layout_trade_order_discount.setVisibility(View.GONE);
            }

            //merchant discount
            if (successInfo.succPayInfo.outerDiscount != null) {
                layout_trade_order_discount_merchant.setVisibility(View.VISIBLE);
            } else {
                layout_trade_order_discount_merchant.setVisibility(View.GONE);
            }
            // The value is read only when the row is visible, and that happens only when
            // outerDiscount is non-null.
            if (layout_trade_order_discount_merchant.getVisibility() == View.VISIBLE) {
                tv_trade_order_discount_value_merchant.setText(transferAmount(true, successInfo.succPayInfo.outerDiscount.currency, successInfo.succPayInfo.outerDiscount.amount));
            }

            //merchant
            if (!TextUtils.isEmpty(successInfo.succPayInfo.merchantCountry)) {
                tv_merchant_country_value.setText(successInfo.succPayInfo.merchantCountry);
                layout_merchant_country.setVisibility(View.VISIBLE);
            } else {
                layout_merchant_country.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(successInfo.succPayInfo.merchantId)) {
                tv_merchant_id_value.setText(successInfo.succPayInfo.merchantId);
                layout_merchant_id.setVisibility(View.VISIBLE);
            } else {
                layout_merchant_id.setVisibility(View.GONE);
            }

            //pay method
            tv_trade_order_method_key.setText(pcs_trade_paymethod);
            // The text and icon both come from payChanelInfo through Util. The text lookup also
            // receives the page delegate.
            tv_trade_order_method_value.setText(Util.getInstance().getShowPayMethodText(this, delegate, successInfo.succPayInfo.payChanelInfo));
            iv_trade_payMethod.setImageResource(Util.getInstance().getPayChannelIcon(successInfo.succPayInfo.payChanelInfo));
            //split bill
            create_split_bill_root.setVisibility(View.VISIBLE);
            // Wraps the split-bill text already set by StringResource so the whole text can be
            // clickable and underlined.
            SpannableString content2 = new SpannableString(create_split_bill_click.getText());
            content2.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The route carries the raw payAmount string, not the formatted one. This path
                    // finishes the activity directly instead of going through callbackResult.
                    String url = "route://native/splitbill/createSplitBill?bill_amount=" + successInfo.succPayInfo.payAmount;
                    RouteEvents event = new RouteEvents(url);
                    EventDistribution.runEvents(event);
                    finish();
                }
            }, 0, create_split_bill_click.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content2.setSpan(new UnderlineSpan(), 0, create_split_bill_click.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            create_split_bill_click.setText(content2);
            // LinkMovementMethod is required for the ClickableSpan to receive taps.
            create_split_bill_click.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    /**
     * Offers biometric payment setup after a successful payment. This happens only when the app
     * config flag pay_result_show_fido is true (false if absent), a user is signed in, and the
     * user's cache entry is absent. When shown, the entry is written with an expiry so the prompt
     * is not offered again until it expires.
     */
    public void showGuideFaceIdDialog() {
        Env.loadAppConfig().rightValue().foreach(env -> {
            // A missing key defaults to false, which skips the whole guide.
            boolean canShow = (Boolean) env.value.valueOfKey("pay_result_show_fido").getOrElse(() -> false);
            if (canShow) {
                ACache aCache = ACache.get(mContext);
                //show the guide at most once per refresh interval
                Session.currentUserId().rightValue().foreach(userId -> {
                    // The cache key is the user id followed by "home_show_fido", so each user has
                    // a separate interval.
                    if (aCache.getAsString(userId.value + "home_show_fido") == null) {
                        Env.loadAppConfig().flatMap(envConfig -> {
                            // The interval is read through toString and BigDecimal, so a number or
                            // a numeric string both work. A missing key gives 7. For example, 3
                            // days gives 3*24*60*60 = 259200 seconds, and "2.5" truncates to 2
                            // days.
                            int days = new BigDecimal(envConfig.value.valueOfKey("home_show_fido_refreshInterval_day").getOrElse(() -> 7).toString()).intValue();
                            // The entry is written before the FIDO check, so the interval starts
                            // even when no dialog ends up shown.
                            aCache.put(userId.value + "home_show_fido", "home_show_fido", days * 24 * 60 * 60);
                            return Result.lift(Nothing.instance);
                        }).mapLeft(error -> {
                            // If reloading the config fails, the entry still expires after 7 days,
                            // which is 604800 seconds.
                            aCache.put(userId.value + "home_show_fido", "home_show_fido", 7 * 24 * 60 * 60);
                            return Nothing.instance;
                        });
                        //whether support fido
                        FidoManager manager = new FidoManager(this);
                        // The rest of the flow runs inside the callback with the device's FIDO
                        // status.
                        manager.isOpenFido(fidoResponse -> {
                            // If fingerprint or face is already open, nothing is shown. Otherwise
                            // face is offered when supported, and fingerprint only when face is
                            // not supported. "Next Time" runs an empty handler. "Enable Now" calls
                            // securitySetting with the map's toString, which is
                            // {OPEN_SECURITY_SWITCH=OPEN_FACE_ID} or
                            // {OPEN_SECURITY_SWITCH=OPEN_FINGER_ID}.
                            if (fidoResponse.isOpen(FidoType.FINGER) || fidoResponse.isOpen(FidoType.FACE)) {
                                //whether open fido
                                return;
                            } else if (fidoResponse.isSupport(FidoType.FACE)) {
                                //show set faceId dialog
                                DialogUtils.showDialog(this, DialogViewStyle.DEFAULT,
                                        StringResource.getStringByKey("set_up_face_id_for_payment", "Set up Face ID for payment"),
                                        StringResource.getStringByKey("set_up_face_id_dialog_message", "Enable Face ID to make your payment more convenient"),
                                        StringResource.getStringByKey("next_time", "Next Time"),
                                        StringResource.getStringByKey("enable_now", "Enable Now"),
                                        true, (v) -> {
                                        }, (v) -> {
                                            // open faceId
                                            ApiUtils.getApi(ProfileApi.class).securitySetting(this,
                                                    Collections.singletonMap("OPEN_SECURITY_SWITCH", "OPEN_FACE_ID").toString());
                                        });
                            } else if (fidoResponse.isSupport(FidoType.FINGER)) {
                                //show set fingerId dialog
                                DialogUtils.showDialog(this, DialogViewStyle.DEFAULT,
                                        StringResource.getStringByKey("set_up_fingerprint_id_for_payment", "Set up Fingerprint ID for payment"),
                                        StringResource.getStringByKey("set_up_fingerprint_id_dialog_message", "Enable fingerprint pay to make your payment more convenient"),
                                        StringResource.getStringByKey("next_time", "Next Time"),
                                        StringResource.getStringByKey("enable_now", "Enable Now"),
                                        true, (v) -> {
                                        }, (v) -> {
                                            //open fingerId
                                            ApiUtils.getApi(ProfileApi.class).securitySetting(this,
                                                    Collections.singletonMap("OPEN_SECURITY_SWITCH", "OPEN_FINGER_ID").toString());
                                        });
                            }
                        });

                    }
                });
            }

        });

    }

    /**
     * For languages whose value is not "ar", puts the image span over the first two characters,
     * for example "( " in "( 12)". It returns the same SpannableString instance it was given.
     */
    private SpannableString transSpanImage(SpannableString spannableStringGP, ImageSpan span) {
        Lang lang = Env.findCurrentLang().rightValue().getOrElse(() -> null);
        if (lang.value != "ar") {
            spannableStringGP.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringGP.setSpan(span, spannableStringGP.length(), spannableStringGP.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return spannableStringGP;
    }

    /**
     * Builds "<code> <amount>" with the amount fixed to two decimals, adding a leading minus when
     * disCount is true. For example, (true, "AED", "5") gives "-AED 5.00".
     */
    private String transferAmount(boolean disCount, String currencyCode, String amount) {
        StringBuilder sb = new StringBuilder();
        if (disCount) {
            sb.append("-").append(currencyCode).append(" ").append(transfer(amount));
        } else {
            sb.append(currencyCode).append(" ").append(transfer(amount));
        }
        return sb.toString();
    }


    /**
     * Rounds half up to two places: "12.345" becomes "12.35" and "7" becomes "7.00". A non-numeric
     * string throws NumberFormatException.
     */
    private String transfer(String amount) {
        BigDecimal amountBigDec = new BigDecimal(amount);
        return amountBigDec.setScale(2, BigDecimal.ROUND_HALF_UP).toString();//BigDecimal.ROUND_HALF_UP:   round the decimal fraction value
    }

    @Override
    protected void initData() {
    }


    /**
     * Only one of the two buttons exists in the inflated layout, and both end the page the same
     * way.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_trade_done) {
            //回付款码首页
            callbackResult();
        } else if (id == R.id.btn_trade_finish) {
            //回付款码首页
            callbackResult();
        }
    }

    /**
     * -1 is Activity.RESULT_OK. The returned Intent carries no extras.
     */
    private void callbackResult() {
        Intent data = new Intent();
        setResult(-1, data);
        finish();
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    /**
     * callbackResult sets the result and calls finish before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        callbackResult();
        super.onBackPressed();
    }

    /**
     * The page path under which the delegate looks up the static UI elements consumed in
     * updateUIElements.
     */
    @Override
    public PageID pageId() {
        return PageID.with("/sdk/home/pay");
    }

    /**
     * On a successful lookup, each label takes the element at its path or keeps its current value.
     * The inflated branch is then rendered again, for example "pay_success" replacing the resource
     * text. An error result changes nothing.
     */
    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        result.rightValue().foreach(uiElement -> {
            pcs_trade_result_fail = uiElement.elementOfKey("/sdk/home/pay/pay_fail").getOrElse(() -> pcs_trade_result_fail);
            pcs_trade_done = uiElement.elementOfKey("/sdk/home/pay/done").getOrElse(() -> pcs_trade_done);
            pcs_trade_finish = uiElement.elementOfKey("/sdk/home/pay/finish").getOrElse(() -> pcs_trade_finish);
            pcs_trade_result_success = uiElement.elementOfKey("/sdk/home/pay/pay_success").getOrElse(() -> pcs_trade_result_success);
            pcs_trade_order_amount = uiElement.elementOfKey("/sdk/home/pay/order-amount").getOrElse(() -> pcs_trade_order_amount);
            pcs_trade_green_points = uiElement.elementOfKey("/sdk/home/pay/gp").getOrElse(() -> pcs_trade_green_points);
            pcs_trade_discount = uiElement.elementOfKey("/sdk/home/pay/discount").getOrElse(() -> pcs_trade_discount);
            pcs_trade_paymethod = uiElement.elementOfKey("/sdk/home/pay/payMethod").getOrElse(() -> pcs_trade_paymethod);

            if (isSuccess)
                showSuccessView(success);
            else
                showFailView(fail);
        });
    }
}
