/*
 * Shows a CMS banner list: an optional title row, an optional "view all" link and a one-column
 * vertical RecyclerView of banner images. initView caches the child views once and sets up the
 * list's layout manager, an 8dp white divider, the localized "view all" text and an arrow drawable
 * chosen by layout direction. Each updateUi builds a new BannerAdapter over attributes.banners and
 * routes every tap, whether on a banner or on "view all", through CapCtrl.processData.
 * BannerAdapter loads the Arabic image URL when the current language is "ar" and that URL is set.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.recyclerview.decoration.DividerItemView;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.lego.android.base.utils.ViewUtils;

import java.util.List;

public class ScrollBannerView extends BaseCmsView<ScrollBannerView.UiDate,ScrollBannerView.Attributes> {
    public static final String TYPE = "ScrollBanner";
    private static final String title = "title";
    private FrameLayout titleRoot;
    private TextView bannerTitle;
    private ViewGroup layoutViewAll;
    private TextView bannerViewAll;
    private View view_triangle;
    private RecyclerView bannerRecycler;



    public ScrollBannerView(Context context) {
        this(context, null);
    }

    public ScrollBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.scroll_banner_view, this);
        initView();
    }

    @Override
    public void updateUi(UiDate layoutDate) {
        // The constant key is resolved with index 0; an empty result hides the whole title row,
        // not just the text.
        String titleValue = getTextLabel(title, 0);
        if (TextUtils.isEmpty(titleValue)) {
            titleRoot.setVisibility(GONE);
        } else {
            titleRoot.setVisibility(VISIBLE);
            bannerTitle.setText(titleValue);
        }
        // Only the exact string "shown" turns on the link; null, any other value or a different
        // letter case hides it.
        if ("shown".equals(layoutDate.attributes.showMore)){
            layoutViewAll.setVisibility(VISIBLE);
            layoutViewAll.setOnClickListener(v -> {
                CapCtrl.processData(layoutDate.attributes.moreTarget);
            });
        }else {
            layoutViewAll.setVisibility(GONE);
        }
        // A new adapter is set on every update, so the list rebinds all banners from the current
        // attributes instead of comparing them with the previous data.
        BannerAdapter bannerAdapter = new BannerAdapter(getContext(), layoutDate.attributes.banners);
        // The listener looks up the tapped position in the same list the adapter was given, so a
        // tap at position 2 routes to banners.get(2).target.
        bannerAdapter.setOnItemClickListner((view, poin) -> CapCtrl.processData(layoutDate.attributes.banners.get(poin).target));
        bannerRecycler.setAdapter(bannerAdapter);
    }

    private void initView() {
        titleRoot = findViewById(R.id.title_root);
        bannerTitle = findViewById(R.id.banner_title);
        layoutViewAll = findViewById(R.id.layout_more);
        bannerViewAll = findViewById(R.id.banner_view_all);
        view_triangle = findViewById(R.id.view_triangle);
        bannerRecycler = findViewById(R.id.banner_recycler);
        // A StaggeredGridLayoutManager with a single span lays the items out as a plain vertical
        // column, one banner per row.
        bannerRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Adds 8dp of white spacing between consecutive banners.
        DividerItemView dividerItemView_linear = new DividerItemView(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemView_linear.setHeight(getResources().getDimensionPixelSize(R.dimen.dimens_8dp));
        dividerItemView_linear.setDividerColor(getContext(), R.color.widget_white);
        bannerRecycler.addItemDecoration(dividerItemView_linear);
        // The label is looked up by the dynamic string key view_all_first_upper, with
        // R.string.banner_view_all passed as the local resource.
        bannerViewAll.setText(StringResource.getStringByKey("view_all_first_upper",R.string.banner_view_all));
        // 处理rtl情况下 箭头的position
        if (ViewUtils.isLayoutRtl()) {
            view_triangle.setBackgroundResource(R.drawable.left_triangle);
        } else {
            view_triangle.setBackgroundResource(R.drawable.right_triangle);
        }

    }

    public static class UiDate extends CmsBaseLayout<Attributes> {
    }

    public static class Attributes extends CmsAttributes {
        public String showMore;
        public String moreTarget;
        public boolean scroll;
        public List<Banners> banners;
    }
    public static class Banners {
        public String target;
        public String imgUrl;
        /**
         * Used instead of imgUrl only when the current language value is "ar" and this field is
         * not empty.
         */
        public String imgUrl_ar;
    }
    private static class BannerAdapter extends BaseRvAdapter<Banners> {
        /**
         * Rounds each item to an 8dp corner radius, reading the view's width and height each time
         * the outline is requested, so the shape follows size changes.
         */
        private ViewOutlineProvider provider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(),
                        view.getHeight(), view.getResources().getDimensionPixelSize(R.dimen.dimens_8dp));
            }
        };
        public BannerAdapter(Context context, List<Banners> dataArray) {
            super(context, dataArray, R.layout.scroll_banner_item);
        }

        @Override
        protected void bindData(BaseViewHolder baseViewHolder, Banners banners, int i) {
            // A banner with an empty imgUrl shows the default image, even if imgUrl_ar is set.
            if (!TextUtils.isEmpty(banners.imgUrl)) {
                // The block passed to Result.trying includes the cast of itemView to ImageView,
                // which depends on the root of scroll_banner_item being an ImageView.
                Result.trying(() -> {
                    baseViewHolder.itemView.setOutlineProvider(provider);
                    baseViewHolder.itemView.setClipToOutline(true);
                    ImageView imageView = (ImageView) baseViewHolder.itemView;
                    // Example: with language "ar" and imgUrl_ar set, imgUrl_ar is loaded; with
                    // "ar" and an empty imgUrl_ar, or with any other language, imgUrl is loaded,
                    // and both cases pass default_banner_img.
                    Env.findCurrentLang().rightValue().foreach(lang -> {
                        if (lang.value.equals("ar") && !TextUtils.isEmpty(banners.imgUrl_ar)) {
                            GlideUtils.display(baseViewHolder.itemView.getContext(), banners.imgUrl_ar, R.drawable.default_banner_img, imageView);
                        }else {
                            GlideUtils.display(baseViewHolder.itemView.getContext(), banners.imgUrl, R.drawable.default_banner_img, imageView);
                        }
                    });
                    return Nothing.instance;
                });
            } else if (baseViewHolder.itemView instanceof ImageView) {
                ((ImageView) baseViewHolder.itemView).setImageResource(R.drawable.default_banner_img);
            }
        }
    }
}
