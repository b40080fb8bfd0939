/*
 * Builds an image carousel from a CMS list of banner items, with one ImageView and one click
 * target per item. The constructor inflates the banner layout, clips it to a shared outline and
 * records a width of screen width minus 16dp on each side. updateUi derives the banner height from
 * that width and an aspect ratio, then hands a freshly built list of image views to the banner
 * widget. Auto-play is on only when there is more than one item.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.widget.bgabanner.PaybyCmsBanner;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.OutlineProviderHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class OldBannerView extends BaseCmsView<OldBannerView.UiDate, OldBannerView.BannerViewAttr> {
    public static final String TAG = "PCSBannerView";
    private PaybyCmsBanner bgaBanner;
    private View root;
    private int width;
    public static String orderNo = "";

    public static class UiDate extends CmsBaseLayout<BannerViewAttr> {

    }

    public static class BannerViewAttr extends CmsAttributes {
        public List<BannerItem> bannerItemList;
        public String imageAspectRatio;
    }

    public class  BannerItem{
        public String imageUrl;
        public String targetUrl;
    }

    public OldBannerView(Context context) {
        this(context, null);
    }

    public OldBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Screen width minus two 16dp margins, computed once at construction and reused by every
        // bind.
        width = context.getResources().getDisplayMetrics().widthPixels - MeasureUtil.dip2px(16) * 2;
    }

    private void initView(Context context) {
        root = View.inflate(context, R.layout.cms_banner, this);
        bgaBanner = root.findViewById(R.id.cms_banner);
        bgaBanner.setClipToOutline(true);
        bgaBanner.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy8dp);
    }

    @Override
    protected void updateUi(UiDate bannerViewLayout) {
        // Any exception is caught and printed, leaving the banner as it was. Examples are an
        // unparsable ratio, null attributes or a null item list.
        try {
            // The default ratio is height over width: a width of 1000px gives a height of 250px.
            float imageAspectRatio = 0.25f;
            if (!TextUtils.isEmpty(bannerViewLayout.attributes.imageAspectRatio)) {
                // For example, "0.5" with a width of 1000px gives a banner height of 500px.
                imageAspectRatio = Float.parseFloat(bannerViewLayout.attributes.imageAspectRatio);
            }
            List<BannerItem> bannerItemList = bannerViewLayout.attributes.bannerItemList;
            List<View> views = new ArrayList<>();
            for (int i = 0; i < bannerItemList.size(); i++) {
                final BannerItem bannerItem = bannerItemList.get(i);
                ImageView imageView = new ImageView(getContext());
                // Each image fills the banner's width, and its height follows its content.
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setOnClickListener(v -> {
                    // An item with an empty targetUrl does nothing when tapped.
                    if (!TextUtils.isEmpty(bannerItem.targetUrl)) {
                        CapCtrl.processData(bannerItem.targetUrl);
                    }
                });
                views.add(imageView);

                // The default image shows right away and is also passed to GlideUtils.display as
                // the placeholder for the remote image.
                imageView.setImageResource(R.drawable.default_banner_img);
                GlideUtils.display(getContext(), bannerItem.imageUrl, R.drawable.default_banner_img,  imageView);
            }

            ViewGroup.LayoutParams bannerLayoutParams = bgaBanner.getLayoutParams();
            // The cast truncates: a width of 1001 with a ratio of 0.25 gives 250.25, which becomes
            // 250.
            bannerLayoutParams.height = (int) (width * imageAspectRatio);
            bgaBanner.setLayoutParams(bannerLayoutParams);
            // A new list of views is built on every bind and replaces the banner's previous data.
            bgaBanner.setData(views);
            // With zero items or one item, auto-play stays off.
            bgaBanner.setAutoPlayAble(views.size() > 1);
            bgaBanner.setIndicatorVisibility(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
