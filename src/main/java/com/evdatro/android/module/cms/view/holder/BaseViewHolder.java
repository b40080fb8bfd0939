/*
 * RecyclerView view holders for home grid rows, one nested subclass per kind of row. Each
 * constructor calls initView once to look up its child views, and later bindView calls fill them
 * from a GridItem. Most clicks become navigation by publishing a HomeEvent with a target URL on
 * EVBus; the received-money row starts MessageCenterActivity directly instead. Images load through
 * Glide into the looked-up ImageViews. Since holders are recycled, a bind that skips a view leaves
 * what an earlier bind put there.
 */
package com.evdatro.android.module.cms.view.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdatro.android.cms.domain.value.home.GridItem;
import com.evdatro.android.cms.domain.value.home.SectionInfo;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.HomeEvent;
import com.evdatro.android.module.cms.view.MessageCenterActivity;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.widget.bgabanner.BGABanner;
import com.evdatro.android.widget.utils.OutlineProviderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must look up their views in initView, which each of their constructors calls right
 * after super.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Package-private, and called from each subclass constructor, so it always runs before any
     * bindView.
     */
    abstract void initView(View rootView);

    public abstract void bindView(Context context, GridItem gridItem);

    /**
     * Publishes a HomeEvent on the shared bus instead of opening anything here; whichever
     * subscriber receives it decides what the URL opens.
     */
    public static void sendTargetUrl(String targetUrl) {
        EVBus.getInstance().publish(new HomeEvent(targetUrl));
    }

    /**
     * Maps null to an empty string so Glide and setText always get a non-null value.
     */
    static String getNonNullString(String text) {
        return text == null ? "" : text;
    }

    public static class TopViewHolder extends BaseViewHolder {

        ImageView imageView;
        TextView text;

        public TopViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View rootView) {
            imageView = rootView.findViewById(R.id.image);
            text = rootView.findViewById(R.id.text);
        }

        @Override
        public void bindView(Context context, GridItem gridItem) {
            // Does nothing for a null item or a null items bean, so the recycled views keep their
            // earlier image and text.
            if (gridItem != null && gridItem.getItemsBean() != null) {
                Glide.with(context).load(getNonNullString(gridItem.getItemsBean().getIcon())).into(imageView);
                text.setText(getNonNullString(gridItem.getItemsBean().getTitleLangText()));
            }
        }
    }

    public static class MainViewHolder extends BaseViewHolder {

        ImageView imageView;
        ImageView image_new;
        TextView text;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View rootView) {
            image_new = rootView.findViewById(R.id.image_new);
            imageView = rootView.findViewById(R.id.image);
            text = rootView.findViewById(R.id.text);
        }

        @Override
        public void bindView(Context context, GridItem gridItem) {
            if (gridItem != null && gridItem.getItemsBean() != null) {
                // Unlike TopViewHolder, icon and title are passed as they are, without
                // getNonNullString.
                Glide.with(context).load(gridItem.getItemsBean().getIcon()).into(imageView);
                // The badge shows only when a new-icon URL is present; hiding it otherwise clears
                // a badge left by an earlier bind of this recycled holder.
                if (!TextUtils.isEmpty(gridItem.getItemsBean().getNewIcon())) {
                    Glide.with(context).load(gridItem.getItemsBean().getNewIcon()).into(image_new);
                    image_new.setVisibility(View.VISIBLE);
                } else {
                    image_new.setVisibility(View.GONE);
                }
                text.setText(gridItem.getItemsBean().getTitleLangText());

                // The listener is replaced on each bind and reads the item's target URL at click
                // time, ignoring an empty one.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(gridItem.getTargetUrl())) {
                            sendTargetUrl(gridItem.getTargetUrl());
                        }
                    }
                });
            }
        }
    }

    public static class BannerViewHolder extends BaseViewHolder {

        private BGABanner bgaBanner;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View rootView) {
            bgaBanner = rootView.findViewById(R.id.pxr_sdk_home_banner);
        }

        @Override
        public void bindView(Context context, GridItem gridItem) {
            List<View> viewList = new ArrayList<>();
            // The tag holds the banner list from the last rebuild.
            final Object tag = bgaBanner.getTag();
            // Compares by reference, so rebinding the same list object keeps the banner's pages
            // and position, while a new list with equal contents still rebuilds.
            if (tag == null || tag != gridItem.getBannerItems()) {
                if (gridItem.getBannerItems() != null) {
                    // The indicator shows the original count even when the page list is doubled
                    // below.
                    int size = gridItem.getBannerItems().size();
                    bgaBanner.setAutoPlayAble(size > 1); //一张图时 关闭自动轮播
                    bgaBanner.setIndicatorSize(size);
                    // list is a copy, so the duplication below leaves the item's own list as it
                    // is. The loop and the click delegate below index into the copy.
                    List<SectionInfo.SectionsBean.ItemsBean> list = new ArrayList<>(gridItem.getBannerItems());
                    //特殊处理: 只有2~3张图时 为了让播放器 能够循环播放,字段复制一下
                    if (size > 1 && size < 4) {
                        // E.g. 3 items become 6 pages while the indicator stays at 3; 1 item, or 4
                        // and more, are left as they are.
                        list.addAll(gridItem.getBannerItems());
                    }
                    // One page view per entry of the possibly doubled list, so 2 items inflate 4
                    // views, each image clipped with the helper's 4dp outline provider.
                    for (int i = 0; i < list.size(); i++) {
                        View view = LayoutInflater.from(context).inflate(R.layout.pxr_sdk_home_banner_layout_trasnfer_new, null, false);
                        ImageView imageView = view.findViewById(R.id.image);
                        imageView.setClipToOutline(true);
                        imageView.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);
                        Glide.with(context).load(getNonNullString(list.get(i).getIcon())).into(imageView);
                        viewList.add(view);
                    }
                    // Tagging the item's list means a rebind with the same object skips this block.
                    bgaBanner.setTag(gridItem.getBannerItems());
                    // Position indexes the copy, so with 2 items doubled to [a, b, a, b] a click
                    // on position 3 sends b's target URL.
                    bgaBanner.setDelegate((banner, imageView, model, position) -> sendTargetUrl(list.get(position).getTargetUrl()));
                }
                // Also runs when the item has no banner list, giving the banner an empty page
                // list.
                bgaBanner.setData(viewList);
            }
        }
    }

    public static class TopDealsTitleHolder extends BaseViewHolder {

        private View viewShadow;
        private TextView text;
        private TextView textMore;

        public TopDealsTitleHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View rootView) {
            viewShadow = rootView.findViewById(R.id.view_shadow);
            text = rootView.findViewById(R.id.text);
            textMore = rootView.findViewById(R.id.text_more);
        }

        @Override
        public void bindView(Context context, GridItem gridItem) {

            if (gridItem.isShowShadow()) {
                viewShadow.setVisibility(View.VISIBLE);
            } else {
                viewShadow.setVisibility(View.GONE);
            }

            text.setText(getNonNullString(gridItem.getTitleLangText()));

            // An empty target URL hides the more link and drops its listener, so a recycled holder
            // does not keep an earlier row's click.
            if (TextUtils.isEmpty(gridItem.getTargetUrl())) {
                textMore.setVisibility(View.GONE);
                textMore.setOnClickListener(null);
            } else {
                // The label is replaced only when the ext data supplies one; otherwise the
                // layout's text or an earlier bind's text stays.
                if (gridItem.getExtData() != null && !TextUtils.isEmpty(gridItem.getExtData().getMore())) {
                    textMore.setText(gridItem.getExtData().getMore());
                }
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

    public static class TopDealViewHolder extends BaseViewHolder {

        private ImageView imageView;

        public TopDealViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View rootView) {
            imageView = rootView.findViewById(R.id.image);
        }

        @Override
        public void bindView(Context context, GridItem gridItem) {
            if (gridItem.getItemsBean() != null) {
                Glide.with(context).load(gridItem.getItemsBean().getIcon()).into(imageView);
                // The click uses the items bean's own target URL, not the grid item's.
                itemView.setOnClickListener(view -> sendTargetUrl(gridItem.getItemsBean().getTargetUrl()));
            }
        }
    }

    public static class GameTitleHolder extends BaseViewHolder {

        private View viewShadow;
        private TextView text_title;
        private TextView text_description;

        public GameTitleHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View rootView) {
            viewShadow = rootView.findViewById(R.id.view_shadow);
            text_title = rootView.findViewById(R.id.text_title);
            text_description = rootView.findViewById(R.id.text_description);
        }

        @Override
        public void bindView(Context context, GridItem gridItem) {

            if (gridItem.isShowShadow()) {
                viewShadow.setVisibility(View.VISIBLE);
            } else {
                viewShadow.setVisibility(View.GONE);
            }

            text_title.setText(getNonNullString(gridItem.getTitleLangText()));

            // The description is always hidden for this row, whatever the item holds.
            text_description.setVisibility(View.GONE);
        }
    }

    public static class GamesViewHolder extends BaseViewHolder {

        private ImageView imageView;

        public GamesViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View rootView) {
            imageView = rootView.findViewById(R.id.image);
        }

        @Override
        public void bindView(Context context, GridItem gridItem) {
            // As in TopDealViewHolder, icon and click target both come from the items bean.
            if (gridItem.getItemsBean() != null) {
                Glide.with(context).load(gridItem.getItemsBean().getIcon()).into(imageView);
                itemView.setOnClickListener(view -> sendTargetUrl(gridItem.getItemsBean().getTargetUrl()));
            }
        }
    }

    public static class ReceivedMoneyViewHolder extends BaseViewHolder {

        private ImageView imageView;
        private TextView text;
        private View dotView;


        public ReceivedMoneyViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View rootView) {
            imageView = rootView.findViewById(R.id.image);
            text = rootView.findViewById(R.id.text);
            dotView = rootView.findViewById(R.id.iv_dot);
        }

        @Override
        public void bindView(Context context, GridItem gridItem) {
            // The icon comes from the grid item itself, not from an items bean.
            Glide.with(context).load(gridItem.getIcon()).into(imageView);
            // An empty title leaves the earlier text in place.
            if (!TextUtils.isEmpty(gridItem.getTitleLangText())) {
                text.setText(gridItem.getTitleLangText());
            }
            if (gridItem.getExtData() == null) {
                dotView.setVisibility(View.GONE);
            } else {
                // The dot shows only when the ext data's more value is exactly PENDING_ORDER;
                // comparing from the constant also covers a null value.
                if ("PENDING_ORDER".equals(gridItem.getExtData().getMore())) {
                    dotView.setVisibility(View.VISIBLE);
                } else {
                    dotView.setVisibility(View.GONE);
                }
            }
            // Starts the message center activity from the given context instead of going through
            // sendTargetUrl.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MessageCenterActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    public static class EmptyViewHolder extends BaseViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        void initView(View rootView) {
            // Zero-by-zero layout params make the row take no space, so it can fill an adapter
            // position without showing anything.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
            itemView.setLayoutParams(layoutParams);
        }

        /**
         * Nothing to bind; initView has already collapsed the row.
         */
        @Override
        public void bindView(Context context, GridItem gridItem) {

        }
    }

    /**
     * Row with no views to look up and nothing to bind.
     */
    public static class EndViewHolder extends BaseViewHolder {

        public EndViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        public void bindView(Context context, GridItem gridItem) {

        }

        @Override
        void initView(View rootView) {

        }
    }
}
