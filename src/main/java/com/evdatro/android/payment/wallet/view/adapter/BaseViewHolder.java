/*
 * Binds one GridItem per RecyclerView row for the wallet grid. Each nested holder finds its child
 * views once in initView, which its constructor calls, and fills them in bindView whenever the
 * adapter binds a position. Holders that open content pass a target URL through sendTargetUrl to
 * CapCtrl.processData, while ReceivedMoneyViewHolder starts the transactions activity directly.
 * Several holders run strings through getNonNullString so that null becomes an empty string.
 * EmptyViewHolder collapses to zero size for view types that have no layout.
 */
package com.evdatro.android.payment.wallet.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.payment.wallet.api.utils.GpUtils;
import com.evdatro.android.payment.wallet.domain.values.cms.GridItem;
import com.evdatro.android.payment.wallet.view.PayWalletTransactionsActivity;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.dialog.WhatGpDialog;
import com.evdatro.android.widget.bgabanner.BGABanner;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter creates subclasses according to each item's show type and calls bindView for every
 * position it displays.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Looks up child views from itemView. Each subclass calls it from its constructor, so it runs
     * once per holder, not once per bind.
     */
    abstract void initView(View itemView);

    /**
     * Called on every bind, including when a recycled holder receives a different item, so any
     * view state that can differ between items has to be set here.
     */
    public abstract void bindView(final Context context, final GridItem gridItem);

    /**
     * Grid action row: icon and title come from the items bean, and a click sends the bean's
     * target URL.
     */
    public static class MainViewHolder extends BaseViewHolder {
        ImageView imageView;
        TextView text;

        public MainViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View itemView) {
            imageView = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
        }

        @Override
        public void bindView(final Context context, final GridItem gridItem) {
            // Binds nothing when the item or its items bean is null.
            if (gridItem != null && gridItem.getItemsBean() != null) {
                GlideUtils.display(context, gridItem.getItemsBean().getIcon(), imageView);
                text.setText(gridItem.getItemsBean().getTitleLangText());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bean is read again at click time from the captured gridItem.
                        sendTargetUrl(gridItem.getItemsBean().getTargetUrl());
                    }
                });
            }
        }
    }

    /**
     * Every click route in these holders hands the URL string unchanged to CapCtrl.processData.
     */
    public static void sendTargetUrl(String targetUrl) {
        CapCtrl.processData(targetUrl);
    }

    /**
     * Same views as MainViewHolder but with no click listener; a null icon or title is bound as an
     * empty string.
     */
    public static class TopViewHolder extends BaseViewHolder {
        ImageView imageView;
        TextView text;

        public TopViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View itemView) {
            imageView = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
        }

        @Override
        public void bindView(final Context context, final GridItem gridItem) {
            if (gridItem != null && gridItem.getItemsBean() != null) {
                GlideUtils.display(context, getNonNullString(gridItem.getItemsBean().getIcon()), imageView);
                text.setText(getNonNullString(gridItem.getItemsBean().getTitleLangText()));
            }

        }
    }

    /**
     * Maps null to the empty string and returns any other value, including an empty one, as it is.
     */
    static String getNonNullString(String string) {
        return string == null ? "" : string;
    }

    public static class BannerViewHolder extends BaseViewHolder {
        private BGABanner bgaBanner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View itemView) {
            bgaBanner = itemView.findViewById(R.id.wallet_activities_banner);
        }

        @Override
        public void bindView(Context context, final GridItem gridItem) {
            // The page list is built fresh on each rebuild. With null banner items it stays empty
            // and setData receives no pages.
            List<View> views = new ArrayList<>();
            Object tag = bgaBanner.getTag();
            // Rebuilds only when the banner's tag is null or is not the very same list object as
            // the item's banner items; the comparison is by reference, so an equal but distinct
            // list still triggers a rebuild.
            if (tag == null || (tag != gridItem.getBannerItems())) {
                if (gridItem.getBannerItems() != null)
                    for (int i = 0; i < gridItem.getBannerItems().size(); i++) {
                        // Inflated with no parent, so the layout_ attributes on the page's root in
                        // the XML are not applied here.
                        View view = LayoutInflater.from(context).inflate(R.layout.wallet_gp_home_banner_layout_trasnfer, null, false);
                        ImageView wallet_activities_banner_image = view.findViewById(R.id.image);
                        // The outline provider together with clipToOutline clips the image to the
                        // outline that the helper supplies.
                        wallet_activities_banner_image.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);
                        wallet_activities_banner_image.setClipToOutline(true);

                        GlideUtils.display(context, getNonNullString(gridItem.getBannerItems().get(i).getIcon()), wallet_activities_banner_image);
                        views.add(view);
                    }
                bgaBanner.setData(views);
                bgaBanner.setDelegate(new BGABanner.Delegate() {
                    @Override
                    public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                        // position indexes the same banner list the pages were built from. For
                        // example, tapping the second of three pages sends
                        // getBannerItems().get(1).getTargetUrl().
                        sendTargetUrl(gridItem.getBannerItems().get(position).getTargetUrl());
                    }
                });
            }
        }
    }

    public static class TopDealsTitleHolder extends BaseViewHolder {
        private TextView text;
        private TextView textMore;
        private View viewShadow;

        public TopDealsTitleHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View itemView) {
            viewShadow = itemView.findViewById(R.id.view_shadow);
            text = itemView.findViewById(R.id.text);
            textMore = itemView.findViewById(R.id.text_more);

        }

        @Override
        public void bindView(Context context, final GridItem gridItem) {
            // Visibility is set in both branches so a recycled row never keeps the previous item's
            // shadow state.
            if (gridItem.isShowShadow()) {
                viewShadow.setVisibility(View.VISIBLE);
            } else {
                viewShadow.setVisibility(View.GONE);
            }
            text.setText(getNonNullString(gridItem.getTitleLangText()));
            // The "more" link appears only when the target URL is non-empty. Clearing the listener
            // when the link is hidden drops a click handler left over from an earlier item.
            if (TextUtils.isEmpty(gridItem.getTargetUrl())) {
                textMore.setVisibility(View.GONE);
                textMore.setOnClickListener(null);
            } else {
                textMore.setVisibility(View.VISIBLE);
                textMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendTargetUrl(gridItem.getTargetUrl());
                    }
                });
            }
        }
    }

    public static class GameTitleHolder extends BaseViewHolder {
        private TextView text_title;
        private TextView text_description;
        private View viewShadow;

        public GameTitleHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View itemView) {
            viewShadow = itemView.findViewById(R.id.view_shadow);
            text_title = itemView.findViewById(R.id.text_title);
            text_description = itemView.findViewById(R.id.text_description);
        }

        @Override
        public void bindView(Context context, final GridItem gridItem) {
            // As in TopDealsTitleHolder, the shadow is explicitly shown or hidden on every bind.
            if (gridItem.isShowShadow()) {
                viewShadow.setVisibility(View.VISIBLE);
            } else {
                viewShadow.setVisibility(View.GONE);
            }
            // A null title or subtitle shows as empty text.
            text_title.setText(getNonNullString(gridItem.getTitleLangText()));
            text_description.setText(getNonNullString(gridItem.getSubtitle()));

        }
    }

    public static class TopDealViewHolder extends BaseViewHolder {
        private ImageView imageView;

        public TopDealViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View itemView) {
            imageView = itemView.findViewById(R.id.image);
        }

        @Override
        public void bindView(final Context context, final GridItem gridItem) {
            // Shows only the bean's icon; with a null bean the row keeps whatever it displayed
            // before.
            if (gridItem.getItemsBean() != null) {
                GlideUtils.display(context, gridItem.getItemsBean().getIcon(), imageView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendTargetUrl(gridItem.getItemsBean().getTargetUrl());
                    }
                });
            }
        }
    }

    public static class GamesViewHolder extends BaseViewHolder {
        private ImageView imageView;

        public GamesViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View itemView) {
            imageView = itemView.findViewById(R.id.image);
        }

        @Override
        public void bindView(final Context context, final GridItem gridItem) {
            // Same binding as TopDealViewHolder: the icon comes from the bean and a click sends
            // the bean's target URL.
            if (gridItem.getItemsBean() != null) {
                GlideUtils.display(context, gridItem.getItemsBean().getIcon(), imageView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendTargetUrl(gridItem.getItemsBean().getTargetUrl());
                    }
                });
            }
        }
    }


    public static class ReceivedMoneyViewHolder extends BaseViewHolder {
        private ImageView imageView;
        private TextView text;

        public ReceivedMoneyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View itemView) {
            imageView = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
        }

        @Override
        public void bindView(final Context context, final GridItem itemsBean) {
            // This holder reads the icon and title from the GridItem itself, not from its items
            // bean.
            GlideUtils.display(context, itemsBean.getIcon(), imageView);
            // A null or empty title falls back to the no_new_transactions string.
            if (TextUtils.isEmpty(itemsBean.getTitleLangText())) {
                text.setText(R.string.no_new_transactions);
            } else {
                text.setText(itemsBean.getTitleLangText());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click ignores the item and always opens PayWalletTransactionsActivity
                    // with the context passed at bind time.
                    context.startActivity(new Intent(context, PayWalletTransactionsActivity.class));
                }
            });
        }
    }

    /**
     * Balance header row with a help button, a green points label, the formatted balance and a
     * value message.
     */
    public static class GpBalanceTitleHolder extends BaseViewHolder {
        private TextView text_value;
        private TextView text_balance;
        private TextView green_points_balance;
        private ViewGroup layout_help;

        public GpBalanceTitleHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        public void initView(View itemView) {
            layout_help = itemView.findViewById(R.id.layout_help);
            text_balance = itemView.findViewById(R.id.text_balance);
            text_value = itemView.findViewById(R.id.text_value);
            green_points_balance = itemView.findViewById(R.id.green_points_balance);
        }

        @Override
        public void bindView(Context context, GridItem itemsBean) {
            // The help dialog receives the item's cms extra data as it is, even when that data is
            // null.
            layout_help.setOnClickListener(view -> WhatGpDialog.showWhatGpDialog(context, itemsBean.getCmsExtraData()));
            // Uses the extra data's green points balance text when it is present and non-empty;
            // otherwise uses the green_points_balance string resource.
            if (itemsBean.getCmsExtraData() != null && !TextUtils.isEmpty(itemsBean.getCmsExtraData().getGreen_points_balance()))
                green_points_balance.setText(itemsBean.getCmsExtraData().getGreen_points_balance());
            else
                green_points_balance.setText(R.string.green_points_balance);
            // A null or empty balance shows a literal "0" without going through GpUtils.
            if (!TextUtils.isEmpty(itemsBean.getBalance())) {
                // The balance is parsed exactly: "1500" becomes 1500L, while "12.5" makes
                // longValueExact throw ArithmeticException. A value beyond long range also throws,
                // and a non-numeric string makes the BigDecimal constructor throw
                // NumberFormatException.
                BigDecimal bigDecimal = new BigDecimal(itemsBean.getBalance());
                long balance = bigDecimal.longValueExact();
                // GpUtils.GpToString delivers its text through the callback, which sets it on
                // text_balance.
                GpUtils.GpToString(0, balance, 1000, (s -> text_balance.setText(s)));

            } else
                text_balance.setText("0");

            // valueMsg is shown when non-empty; otherwise the text is cleared so a recycled row
            // does not keep an old message.
            if (!TextUtils.isEmpty(itemsBean.getValueMsg())) {
                text_value.setText(getNonNullString(itemsBean.getValueMsg()));
            } else {
                text_value.setText("");
            }

        }
    }

    /**
     * End-marker row whose layout is static, so neither initView nor bindView does anything.
     */
    public static class EndViewHolder extends BaseViewHolder {
        public EndViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        public void bindView(Context context, GridItem gridItem) {

        }

        @Override
        void initView(View itemView) {

        }
    }

    /**
     * Used for any view type GpBalanceAdapter does not map; it wraps a bare TextView.
     */
    public static class EmptyViewHolder extends BaseViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View itemView) {
            // Zero width and height make this row take no space in the list.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
            this.itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void bindView(Context context, GridItem gridItem) {

        }


    }

}
