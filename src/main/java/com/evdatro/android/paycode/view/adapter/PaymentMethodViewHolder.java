/*
 * Binds one NewPayMethodItem into a payment-method row: main text, an optional subtitle, a leading
 * icon, and a right-side icon that is either a corner icon loaded from a URL or a tinted selection
 * tick. The selected row is tracked in the static selectIndex, shared by every instance. Tapping a
 * non-redirect row moves selectIndex there and reports SELECT_ITEM, a redirect-link row reports
 * CLICK_LINK without changing it, and a subtitle tap reports CLICK_SUBTITLE. The item's
 * availability decides whether the row is enabled and which colors and opacity it uses.
 */
package com.evdatro.android.paycode.view.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.hundun.dto.PaymentMethodAvailability;
import com.evdatro.android.paycode.domain.value.NewPayMethodItem;
import com.evdatro.android.paycode.domain.value.resp.PayMethodType;
import com.evdatro.android.paycode.view.R;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerViewHolder;

public class PaymentMethodViewHolder extends PaybyRecyclerViewHolder<NewPayMethodItem> {
    /**
     * Static, so it is shared by every holder and list; the tick is drawn on the row whose
     * position equals it, and other rows change only when they are bound again.
     */
    public static int selectIndex = 0;

    /**
     * Codes passed as the first argument of OnItemClick so one listener can tell the three kinds
     * of tap apart.
     */
    public static final int CLICK_SUBTITLE = 0;
    public static final int SELECT_ITEM = 1;
    public static final int CLICK_LINK = 2;

    private TextView pcsMethod;
    private TextView pcsMethodTvRecharge;
    private ImageView pcsMethodIconRight;
    private ImageView pcs_method_iv_icon;

    private View root;

    public PaymentMethodViewHolder(ViewGroup parent, View itemView) {
        super(parent, itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.pcs_dialog_item_paymethod;
    }

    @Override
    protected View getItemView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected void initView() {
        pcsMethodIconRight = itemView.findViewById(R.id.pcs_method_icon_right);
        pcsMethod = itemView.findViewById(R.id.pcs_method_tv_type);

        pcsMethodTvRecharge = itemView.findViewById(R.id.pcs_method_tv_recharge);

        pcs_method_iv_icon = itemView.findViewById(R.id.pcs_method_iv_icon);
        root = itemView.findViewById(R.id.root);
    }

    @Override
    public void onBindViewHolder(NewPayMethodItem payMethodItem, int position) {

        // When display is null, the row's texts and icons are not touched, so a recycled holder
        // keeps what it showed before.
        if (payMethodItem.common.display != null) {
            pcsMethod.setText(payMethodItem.common.display.mainText);
        }

        if (payMethodItem.common.display != null) {
            if (!TextUtils.isEmpty(payMethodItem.common.display.subtitle)) {
                // Available items get an arrow appended, so the subtitle "Top up" becomes "Top up
                // ＞"; the comparison ignores case.
                if ("Available".equalsIgnoreCase(payMethodItem.common.availability)) {
                    pcsMethodTvRecharge.setText(payMethodItem.common.display.subtitle + " ＞");
                } else {
                    pcsMethodTvRecharge.setText(payMethodItem.common.display.subtitle);
                }
                pcsMethodTvRecharge.setVisibility(View.VISIBLE);
            } else {
                pcsMethodTvRecharge.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(payMethodItem.common.display.preIconUrl)) {
                GlideUtils.display(itemView.getContext(), payMethodItem.common.display.preIconUrl, pcs_method_iv_icon);
            } else {
                // Clears the icon so a recycled holder does not show the previous item's image.
                pcs_method_iv_icon.setImageDrawable(null);
            }

            if (!TextUtils.isEmpty(payMethodItem.common.display.cornerIconUrl)) {
                pcsMethodIconRight.setVisibility(View.VISIBLE);
                // Removes any tint left by an earlier bind that drew the selection tick in this
                // view.
                pcsMethodIconRight.clearColorFilter();
                GlideUtils.display(itemView.getContext(), payMethodItem.common.display.cornerIconUrl, pcsMethodIconRight);
            } else {
                // The tick is shown only on the selected position and only for an available item;
                // otherwise the right icon is hidden.
                if (position == selectIndex &&
                        PaymentMethodAvailability.available().name().equalsIgnoreCase(payMethodItem.common.availability)) {
                    pcsMethodIconRight.setColorFilter(ThemeUtils.getColor(itemView.getContext(), R.attr.pb_primary_default));
                    pcsMethodIconRight.setImageResource(R.drawable.payment_method_selected);
                    pcsMethodIconRight.setVisibility(View.VISIBLE);
                } else {
                    pcsMethodIconRight.setVisibility(View.GONE);
                }
            }
        }

        // Reports a subtitle tap only when the item has display data.
        pcsMethodTvRecharge.setOnClickListener(v -> {
            if (null != payMethodItem.common.display) {
                Log.e("LIB_PAYCODE", " redirectTitle: " + payMethodItem.common.display.redirectTitle);
                if (TextUtils.isEmpty(payMethodItem.common.display.redirectTitle)) {
                }
                getOnItemClickListener().OnItemClick(CLICK_SUBTITLE, position, payMethodItem);
            }
        });

        // The payment type is read when the row is tapped, not when it is bound.
        root.setOnClickListener(v -> {

            String type = payMethodItem.common.paymentType;

            if (TextUtils.equals(type, PayMethodType.REDIRECTLINK.type)) {
                if (null != payMethodItem.common.display) {
                    if (!TextUtils.isEmpty(payMethodItem.common.display.mainText)) {

                    }
                }
                getOnItemClickListener().OnItemClick(CLICK_LINK, position, payMethodItem);
            } else {
                // selectIndex is updated before the callback, so a rebind the listener starts
                // already draws the tick on the new row.
                selectIndex = position;
                getOnItemClickListener().OnItemClick(SELECT_ITEM, position, payMethodItem);
            }
        });
        // A disabled root ignores taps, but the subtitle view keeps its own click listener and the
        // primary color in both branches.
        if (PaymentMethodAvailability.available().name().equalsIgnoreCase(payMethodItem.common.availability)) {
            root.setEnabled(true);
            pcsMethod.setTextColor(ThemeUtils.getColor(itemView.getContext(), R.attr.pb_text_main));
            pcs_method_iv_icon.setAlpha(1.0f);
            pcsMethodTvRecharge.setTextColor(ThemeUtils.getColor(itemView.getContext(), R.attr.pb_primary_default));
        } else {
            root.setEnabled(false);
            pcsMethod.setTextColor(ThemeUtils.getColor(itemView.getContext(), R.attr.pb_text_placeholder));
            // Unavailable items dim their leading icon to a quarter of its opacity.
            pcs_method_iv_icon.setAlpha(0.25f);
            pcsMethodTvRecharge.setTextColor(ThemeUtils.getColor(itemView.getContext(), R.attr.pb_primary_default));
        }
    }
}
