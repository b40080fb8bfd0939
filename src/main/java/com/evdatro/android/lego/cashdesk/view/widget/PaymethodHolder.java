/*
 * Renders one payment method row in the cash desk list and sends taps to the shared item click
 * listener with one of three action codes. initView caches the child views of the inflated layout,
 * and onBindViewHolder needs them. Binding reads the currently selected method from the recycler
 * item's first extra object. It dims rows whose usability flag is neither UPGRADE nor USABLE,
 * fills texts and icons from the method's main content, and picks the right-hand indicator by
 * method type. Tip labels are styled by mapping a style name onto MethodTipStyle, and each style
 * method resets every visual property it touches.
 */
package com.evdatro.android.lego.cashdesk.view.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.cashdesk.domain.value.paymentmethod.MethodTipStyle;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.QuickPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.RedirectLink;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.SessionPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.UsabilityFlag;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.lego.cashdesk.view.util.PaymentMethodUtil;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerViewHolder;

public class PaymethodHolder extends PaybyRecyclerViewHolder<PaymentMethod> {

    private ImageView ivPaymethodImg;
    private ImageView ivPaymethodSelect;
    private LinearLayout layout_method_right;
    private TextView tvMethodMainTitle;
    private TextView tv_method_sub_title;
    private TextView tv_method_title_left_top;
    private LinearLayout layout_root;
    private TextView tv_method_action;
    private TextView tv_method_tip_title;
    private TextView tv_method_redirect_title;
    private PaymentMethod selectedPaymentMethod;

    /**
     * Action codes passed as the first argument of OnItemClick, so one listener can tell a plain
     * row selection from a pay-later row (channel code 99) and from a tap on the redirect title.
     */
    public static final int CLICK_PAYMETHOD = 0;
    public static final int OPEN_PAYLATER = 1;
    public static final int OPEN_REDIRECT = 2;

    public PaymethodHolder(ViewGroup parent, View v) {
        super(parent, v);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.cash_desk_paymethod_item_new;
    }

    @Override
    protected View getItemView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected void initView() {
        ivPaymethodImg = itemView.findViewById(R.id.iv_method_image);
        ivPaymethodSelect = itemView.findViewById(R.id.iv_method_select);
        layout_method_right = itemView.findViewById(R.id.layout_method_right);
        tvMethodMainTitle = itemView.findViewById(R.id.tv_method_main_title);
        tv_method_sub_title = itemView.findViewById(R.id.tv_method_sub_title);
        tv_method_tip_title = itemView.findViewById(R.id.tv_method_tip_title);
        tv_method_redirect_title = itemView.findViewById(R.id.tv_method_redirect_title);
        tv_method_title_left_top = itemView.findViewById(R.id.tv_method_title_left_top);

        layout_root = itemView.findViewById(R.id.layout_root_cashier_method_item);
        tv_method_action = itemView.findViewById(R.id.tv_method_action);
    }

    @Override
    public void onBindViewHolder(PaymentMethod paymentMethod, int index) {
        // Read outside the try below, so an empty extras array or a first extra that is not a
        // PaymentMethod throws out of this bind. It is only used to mark the selected row for
        // method types other than RedirectLink, SessionPay and QuickPay.
        this.selectedPaymentMethod = (PaymentMethod) recyclerItem.getExtObject()[0];
        // Flag values are compared ignoring case. Both branches set alpha and enabled state
        // because holders are reused, so a row once dimmed to 0.35 must be restored to 1 when it
        // later binds a usable method.
        if (!paymentMethod.usabilityFlag().value.equalsIgnoreCase(UsabilityFlag.UPGRADE.value) && !paymentMethod.usabilityFlag().value.equalsIgnoreCase(UsabilityFlag.USABLE.value)) {
            layout_root.setAlpha(0.35f);
            layout_root.setEnabled(false);
        } else {
            layout_root.setAlpha(1f);
            layout_root.setEnabled(true);
        }

        // Any exception while filling content or wiring clicks is printed and the row stays partly
        // bound.
        try {
            // The lambda runs once per display item yielded, each time rewriting the same views.
            // If none is yielded, these views keep whatever an earlier bind set.
            paymentMethod.mainContent().foreach(displayItem -> {
                tv_method_title_left_top.setVisibility(displayItem.showTitle ? View.VISIBLE : View.GONE);
                // The left-top label always shows the not-available text, looked up by key with a
                // resource fallback; only its visibility follows showTitle.
                tv_method_title_left_top.setText(StringResource.getStringByKey("text_cashdesk_paymethod_not_available", R.string.text_cashdesk_paymethod_not_available));
                ivPaymethodImg.setImageResource(PaymentMethodUtil.getCardOrgImg(paymentMethod));
                tvMethodMainTitle.setText(displayItem.mainText);
                if (TextUtils.isEmpty(displayItem.subtitle)) {
                    tv_method_sub_title.setVisibility(View.GONE);
                } else {
                    tv_method_sub_title.setVisibility(View.VISIBLE);
                    tv_method_sub_title.setText(displayItem.subtitle);
                }
                if (TextUtils.isEmpty(displayItem.tip)) {
                    tv_method_tip_title.setVisibility(View.GONE);
                } else {
                    tv_method_tip_title.setVisibility(View.VISIBLE);
                    tv_method_tip_title.setText(displayItem.tip);
                    // An empty tip style is treated as "DEFAULT", which updateTipStyle maps to the
                    // pay limit look.
                    if (!TextUtils.isEmpty(displayItem.tipStyle)) {
                        updateTipStyle(tv_method_tip_title, displayItem.tipStyle);
                    } else {
                        updateTipStyle(tv_method_tip_title, "DEFAULT");
                    }
                }
                if (TextUtils.isEmpty(displayItem.redirectTitle)) {
                    tv_method_redirect_title.setVisibility(View.GONE);
                } else {
                    tv_method_redirect_title.setVisibility(View.VISIBLE);
                    // A full-width greater-than sign is appended as a visual arrow, so "More" is
                    // shown as "More＞".
                    tv_method_redirect_title.setText(displayItem.redirectTitle+"＞");
                }
                // The click listener is cleared when there is no URL, so a reused row cannot fire
                // OPEN_REDIRECT for a method bound earlier.
                if (!TextUtils.isEmpty(displayItem.redirectUrl)) {
                    tv_method_redirect_title.setOnClickListener(view -> {
                        if (getOnItemClickListener() != null) {
                            getOnItemClickListener().OnItemClick(OPEN_REDIRECT, index, paymentMethod);
                        }
                    });
                } else {
                    tv_method_redirect_title.setOnClickListener(null);
                }
                if (displayItem.showTitle) {
                    tv_method_title_left_top.setVisibility(View.VISIBLE);
                } else {
                    tv_method_title_left_top.setVisibility(View.GONE);
                }
                // Redirect links show an arrow plus an action label. The label is chosen by
                // redirectType ignoring case: add_paylater gets the activate text, ADD_MONEY the
                // recharge text, and any other type hides the label and logs an error.
                if (paymentMethod instanceof RedirectLink) {
                    RedirectLink redirectLink = (RedirectLink) paymentMethod;
                    ivPaymethodSelect.setVisibility(View.VISIBLE);
                    tv_method_action.setVisibility(View.VISIBLE);
                    ivPaymethodSelect.setImageResource(R.drawable.widget_arrow);
                    if ("add_paylater".equalsIgnoreCase(redirectLink.redirectType)) {
                        tv_method_action.setText(StringResource.getStringByKey("text_cashdesk_action_activate", R.string.text_cashdesk_action_activate));
                    } else if ("ADD_MONEY".equalsIgnoreCase(redirectLink.redirectType)) {
                        tv_method_action.setText(StringResource.getStringByKey("text_cashdesk_action_recharge", R.string.text_cashdesk_action_recharge));
                    } else {
                        tv_method_action.setVisibility(View.GONE);
                        Log.e("LIB_CASHDESK", "onBindViewHolder: not match redirect type,do nothing...");
                    }
                } else if (paymentMethod instanceof SessionPay || paymentMethod instanceof QuickPay) {
                    ivPaymethodSelect.setVisibility(View.VISIBLE);
                    tv_method_action.setVisibility(View.GONE);
                    ivPaymethodSelect.setImageResource(R.drawable.widget_arrow);
                } else {
                    // Other methods count as selected when their paymentShortNo value equals the
                    // selected method's. A match shows the selected icon tinted with the theme's
                    // primary color; otherwise the indicator and action label are both hidden.
                    if (selectedPaymentMethod.paymentShortNo().value.equals(paymentMethod.paymentShortNo().value)) {
                        ivPaymethodSelect.setVisibility(View.VISIBLE);
                        tv_method_action.setVisibility(View.GONE);
                        ivPaymethodSelect.setVisibility(View.VISIBLE);
                        ivPaymethodSelect.setImageResource(R.drawable.payment_method_selected);
                        ivPaymethodSelect.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(itemView.getContext(), R.attr.pb_primary_default)));
                    } else {
                        ivPaymethodSelect.setVisibility(View.GONE);
                        tv_method_action.setVisibility(View.GONE);
                    }
                }
            });

            // The row tap opens pay-later for channel code "99". The cast requires such a method
            // to be a RedirectLink; if it is not, the exception is caught below and no listener is
            // set.
            if ("99".equalsIgnoreCase(paymentMethod.channelCode().value)) {
                RedirectLink redirectLink = (RedirectLink) paymentMethod;
                itemView.setOnClickListener(view -> {
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().OnItemClick(OPEN_PAYLATER, index, redirectLink);
                    }

                });
            } else if (paymentMethod.usabilityFlag().value.equalsIgnoreCase(UsabilityFlag.UPGRADE.value) || paymentMethod.usabilityFlag().value.equalsIgnoreCase(UsabilityFlag.USABLE.value)) {
                itemView.setOnClickListener(view -> {
                    if (getOnItemClickListener() != null) {

                        getOnItemClickListener().OnItemClick(CLICK_PAYMETHOD, index, paymentMethod);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * MethodTipStyle.valueOf matches the constant name exactly, including case, so a name such as
     * "recommend" in lower case also ends up as DEFAULT.
     */
    private void updateTipStyle(TextView tv_method_tip_title, String tipStyle) {
        MethodTipStyle methodTipStyle;
        try {
            methodTipStyle = MethodTipStyle.valueOf(tipStyle);
        } catch (IllegalArgumentException e) {
            // unknown style names fall back to the default style
            methodTipStyle = null;
        }
        if(methodTipStyle == null) methodTipStyle = MethodTipStyle.DEFAULT;
        switch (methodTipStyle) {
            case RECOMMEND:
                updateRecommendStyle(tv_method_tip_title);
                break;
            case LAST_PAID:
                updatePaidSuccessfullyStyle(tv_method_tip_title);
                break;
            case RECENT:
                updateRecentChoiceStyle(tv_method_tip_title);
                break;
            // DEFAULT, and any constant without its own case, gets the pay limit style.
            default:
                updatePayLimitStyle(tv_method_tip_title);
                break;
        }
    }

    /**
     * Each style method sets text color, background, background tint and all four compound
     * drawables, so switching styles on a reused view replaces every trace of the previous style.
     */
    private void updateRecommendStyle(TextView view) {
        view.setTextColor(ThemeUtils.getColor(view.getContext(), R.attr.pb_text_main));
        view.setBackgroundResource(R.drawable.bg_shape_cashdesk_method_tip_with_border);
        // Clearing the tint lets the bordered background keep its own colors instead of the line
        // tint left by the recent or pay limit styles.
        view.setBackgroundTintList(null);
        Drawable drawable = view.getContext().getDrawable(R.drawable.cashdesk_style_star);
        // Bounds must be set because setCompoundDrawablesRelative draws with the drawable's
        // existing bounds; 8 dp is converted to pixels for a square star.
        drawable.setBounds(0, 0, MeasureUtil.dip2px(8), MeasureUtil.dip2px(8));
        // The same star drawable is placed at both the start and the end of the text.
        view.setCompoundDrawablesRelative(drawable, null, drawable, null);
    }

    private void updatePaidSuccessfullyStyle(TextView view) {
        view.setTextColor(ThemeUtils.getColor(view.getContext(), R.attr.pb_text_main));
        view.setBackgroundResource(R.drawable.bg_shape_cashdesk_method_tip_with_border);
        view.setBackgroundTintList(null);
        view.setCompoundDrawablesRelative(null, null, null, null);
    }

    private void updateRecentChoiceStyle(TextView view) {
        view.setTextColor(ThemeUtils.getColor(view.getContext(), R.attr.pb_text_main));
        view.setBackgroundResource(R.drawable.bg_shape_cashdesk_method_tip_no_border);
        // The borderless shape is tinted with the theme's default line color to form a filled
        // chip.
        view.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.getColor(view.getContext(), R.attr.pb_line_default)));
        view.setCompoundDrawablesRelative(null, null, null, null);
    }

    private void updatePayLimitStyle(TextView view) {
        // Only this style uses the secondary text color, which sets pay limit notes apart from the
        // main-colored recommend, last paid and recent tips.
        view.setTextColor(ThemeUtils.getColor(view.getContext(), R.attr.pb_text_secondary));
        view.setBackgroundResource(R.drawable.bg_shape_cashdesk_method_tip_no_border);
        view.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.getColor(view.getContext(), R.attr.pb_line_default)));
        view.setCompoundDrawablesRelative(null, null, null, null);
    }

}
