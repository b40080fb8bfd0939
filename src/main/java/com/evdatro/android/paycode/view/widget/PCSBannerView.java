/*
 * Banner carousel driven by CMS layout data. The BaseCmsView base hands a parsed BannerViewLayout
 * to updateUi, which builds one ImageView per BannerItem and loads each image through GlideUtils
 * at the view's precomputed width and aspect ratio. Each tap passes the item's targetUrl to
 * CapCtrl.processData. updateUi then sizes the BGABanner to width times ratio, gives it the views,
 * and turns on autoplay only when there are several pages.
 */
package com.evdatro.android.paycode.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.paycode.view.R;
import com.evdatro.android.widget.bgabanner.BGABanner;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.MeasureUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PCSBannerView extends BaseCmsView<PCSBannerView.BannerViewLayout, PCSBannerView.BannerViewAttr> {

    public static final String TAG = "PCSBannerView";
    private BGABanner bgaBanner;
    private View root;
    public static String orderNo = "";
    /**
     * Pixel width that each image is scaled to and that the banner height is derived from. It is
     * set once in the constructor and not changed afterwards.
     */
    private int width;

    public PCSBannerView(Context context) {
        this(context, null);
    }

    /**
     * There is no three-argument constructor; the one-argument form passes a null AttributeSet
     * here.
     */
    public PCSBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Screen width minus 16 dp on each side. For example, on a 1080 px screen where dip2px(16)
        // yields 48, this gives 1080 - 96 = 984.
        width = context.getResources().getDisplayMetrics().widthPixels - (MeasureUtil.dip2px(16) * 2);
    }

    private void initView(Context context) {
        root = View.inflate(context, R.layout.layout_pcs_banner, this);
        bgaBanner = root.findViewById(R.id.pcs_banner);
    }

    private List<BannerItem> buildList() {
        List<BannerItem> bannerItemList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BannerItem item = new BannerItem("https://cdn.example/huawei.png", "https://portal.example/e-atm/map");
            bannerItemList.add(item);
        }
        return bannerItemList;
    }

    @Override
    protected void updateUi(BannerViewLayout layout) {
        // A null or unparsable imageAspectRatio, a null bannerItemList or missing layout params
        // all throw inside this block. The error is only printed, and the banner keeps whatever
        // data it had before.
        try {
            float scale = Float.parseFloat(layout.attributes.imageAspectRatio);
            List<BannerItem> bannerItemList = layout.attributes.bannerItemList;
            List<View> list = new ArrayList<>();
            for (int i = 0; i < bannerItemList.size(); i++) {
                BannerItem bannerItem = bannerItemList.get(i);
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(params);
                // bannerItem is a fresh local in each iteration, so each image opens its own
                // target. A null or empty targetUrl makes the tap do nothing.
                imageView.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(bannerItem.targetUrl)) {
                        CapCtrl.processData(bannerItem.targetUrl);
                    }
                });
                list.add(imageView);
                // Loading is asynchronous: the ImageView goes into the list empty and gets its
                // bitmap only when onLoadReady fires.
                GlideUtils.getInstance().loadScaleBitmap(getContext(), bannerItem.imageUrl, width, scale, R.drawable.pcs_banner_bg,
                        new GlideUtils.LoadBitmapCallback() {
                            @Override
                            public void onLoadReady(Bitmap resource) {
                                imageView.setImageBitmap(resource);
                            }
                        });
            }
            ViewGroup.LayoutParams layoutParams = bgaBanner.getLayoutParams();
            // The cast truncates the height. With width 984 and scale 0.25 the banner becomes 246
            // px tall, matching the scaled images.
            layoutParams.height = (int) (width * scale);
            bgaBanner.setLayoutParams(layoutParams);
            bgaBanner.setData(list);
            // A single image, or an empty list, does not autoplay. Two or more rotate.
            bgaBanner.setAutoPlayAble(list.size() > 1);
            bgaBanner.setIndicatorVisibility(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class BannerViewLayout extends CmsBaseLayout<BannerViewAttr> {
    }

    /**
     * Attribute shape updateUi reads. imageAspectRatio stays a string until updateUi parses it,
     * for example "0.25".
     */
    public static class BannerViewAttr extends CmsAttributes {
        public String imageAspectRatio;
        public List<BannerItem> bannerItemList;
    }
}
