/*
 * Renders a CMS-configured image carousel in which each banner item becomes an ImageView with a
 * placeholder and an image loaded by Glide. The carousel's height is set from the screen width and
 * a configurable aspect ratio. Tapping an image records a tracking event with its 1-based position
 * and passes its target to CapCtrl. Auto-play is turned on only when there is more than one image.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.module.cms.view.countly.BannerBizTags;
import com.evdatro.android.module.cms.view.countly.CmsBuryingPoint;
import com.evdatro.android.widget.bgabanner.PaybyCmsBanner;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.lego.android.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends BaseCmsView<BannerView.UiDate, BannerView.BannerViewAttr> {

    public static final String TYPE = "BannerView";
    private PaybyCmsBanner bgaBanner;
    private View root;
    private int width;
    public static String orderNo="";

    public BannerView(Context context) {
        this(context, null);

    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        //获取屏幕的宽度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The usable width is the screen width minus 8dp on each side. On a 1080 px screen at
        // density 3, 8dp is 24 px, so width is 1080 - 48 = 1032. dip2px is truncated to int before
        // doubling.
        width = dm.widthPixels - (int) MeasureUtil.dip2px(8) * 2;
    }

    private void initView(Context context) {
        root = View.inflate(context, R.layout.cms_banner, this);
        bgaBanner = root.findViewById(R.id.cms_banner);
        // Clips the carousel's drawing to the outline from OutlineProviderBy8dp.
        bgaBanner.setClipToOutline(true);
        bgaBanner.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy8dp);
    }

    @Override
    protected void updateUi(UiDate bannerViewLayout) {
        // A missing or empty list returns early and leaves whatever the carousel showed before
        // unchanged.
        if (bannerViewLayout.attributes.banners == null || bannerViewLayout.attributes.banners.isEmpty()) {
            return;
        }
        // Height-to-width ratio used when none is configured. With the 1032 px width above it
        // gives (int) 420.02 = 420 px.
        float imageAspectRatio = 0.407f;
        // The parse and all view building sit inside the try, so an unparsable ratio such as abc
        // aborts the whole update after printing the stack trace.
        try {
            if (!TextUtils.isEmpty(bannerViewLayout.attributes.imageAspectRatio)) {
                imageAspectRatio = Float.parseFloat(bannerViewLayout.attributes.imageAspectRatio);
            }

            List<BannerItem> bannerItems = bannerViewLayout.attributes.banners;
            List<View> views = new ArrayList<>();
            //循环添加banner
            for (int i = 0; i < bannerItems.size(); i++) {
                // Index copy captured by the click lambda. The tracking position is 1-based, so
                // the first banner reports 1.
                int finalI = i;
                BannerItem item = bannerItems.get(i);
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                imageView.setLayoutParams(layoutParams);
                imageView.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(item.target)) {
                        CmsBuryingPoint.banner_roll_ad(new BannerBizTags(item.target, finalI + 1).toJson());
                        CapCtrl.processData(item.target);
                    }
                });
                views.add(imageView);
                // The placeholder is set before loading and is also passed to GlideUtils, so the
                // slot is never blank.
                imageView.setImageResource(R.drawable.default_banner_img_big);
                // In right-to-left layouts imgUrl_ar is used when it is non-empty. Otherwise, and
                // in left-to-right layouts, imgUrl is used.
                if (ViewUtils.isLayoutRtl() && !TextUtils.isEmpty(item.imgUrl_ar)) {
                    GlideUtils.display(getContext(), item.imgUrl_ar, R.drawable.default_banner_img_big, imageView);
                } else {
                    GlideUtils.display(getContext(), item.imgUrl, R.drawable.default_banner_img_big, imageView);
                }
            }
            ViewGroup.LayoutParams layoutParams = bgaBanner.getLayoutParams();
            // Only the height is forced; the width stays as the layout gives it.
            int height = (int) (width * imageAspectRatio);
            layoutParams.height = height;
            bgaBanner.setLayoutParams(layoutParams);

            bgaBanner.setData(views);

            //多于一张才自动滚动
            bgaBanner.setAutoPlayAble(views.size() > 1);
            bgaBanner.setIndicatorVisibility(true);

    } catch (Exception e) {
            e.printStackTrace();
        }


    }



    public static class UiDate extends CmsBaseLayout<BannerViewAttr> {
    }

    public static class BannerViewAttr extends CmsAttributes {
        /**
         * Kept as a string and parsed in updateUi; null or empty means 0.407.
         */
        public String imageAspectRatio;
        public List<BannerItem> banners;
    }

    public class BannerItem {

        public String imgUrl;
        public String target;
        public String imgUrl_ar;
    }
}
