/*
 * A CMS-driven card that shows an image, a title and an optional subtitle, and hands a link onward
 * when tapped. The constructor inflates the card layout and caches the child views, so updateUi
 * always finds them ready. updateUi takes one layout item and reads everything from its attributes
 * and its language map. It sizes the image once the view has been laid out, picks an Arabic or
 * default image URL from the device language, sets the texts and colours, and registers the click
 * handler.
 */
package com.evdatro.android.marketing.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.marketing.view.R;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.MeasureUtil;

public class CouponItemView extends BaseCmsView<CouponItemView.CouponItemViewLayout, CouponItemView.CouponItemViewAttr> {
    /**
     * Matches the "type" value of a widget entry, as in the sample payload in CouponJson.
     */
    public static final String TYPE = "CouponItemView";

    private ImageView image;
    private TextView title;
    private TextView subTitle;
    /**
     * View.inflate with a non-null parent returns that parent, so root is this card itself and the
     * click handler covers the whole card.
     */
    private View root;

    public CouponItemView(Context context) {
        this(context,null);
    }

    public CouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        root = View.inflate(getContext(), R.layout.layout_item_coupon, this);
        image = root.findViewById(R.id.iv);
        title = root.findViewById(R.id.tv_title);
        subTitle = root.findViewById(R.id.tv_sub_title);
    }

    @Override protected void updateUi(CouponItemViewLayout item) {
        // Size the image to the screen width minus margins, keeping the configured aspect ratio
        image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int margin = MeasureUtil.dip2px(16);
                // Worked example: on a 1080 px wide screen where dip2px(16) gives 48, the width is
                // 1080 - 96 = 984.
                int width = dm.widthPixels - margin * 2;
                String imageAspectRatio = item.attributes.imageAspectRatio;
                Log.e("LIB_MARKET", "imageAspectRatio: "+imageAspectRatio);
                if (TextUtils.isEmpty(imageAspectRatio)) {
                    // Without a configured ratio the layout's own image size is kept.
                    image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                // The ratio is height over width, so "0.5" on that 984 px width gives a height of
                // 492.
                float ins = Float.parseFloat(imageAspectRatio);
                int height = (int) (ins*1.0f*width);
                imageParams.width = width;
                imageParams.height = height;

                image.setLayoutParams(imageParams);
                // Removing the listener makes the sizing run only once; otherwise setLayoutParams
                // would start a new layout pass that calls this listener again.
                image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        String url = "";
        if (!isAr()) {
            url = item.attributes.imageUrl;
        } else {
            url = item.attributes.imageUrl_ar;
        }
        // An empty Arabic URL falls back to the default imageUrl. In the non-Arabic branch this
        // passes the same empty imageUrl, so Glide gets the default_banner_img placeholders.
        if(TextUtils.isEmpty(url)){

            GlideUtils.getInstance().display2(getContext(), item.attributes.imageUrl, R.drawable.default_banner_img, R.drawable.default_banner_img, image);
        }else{
            GlideUtils.getInstance().display2(getContext(), url, R.drawable.default_banner_img, R.drawable.default_banner_img, image);
        }
        // The title and subTitle attributes hold keys into the item's language map; in the sample
        // JSON, "title" maps to the displayed sentence.
        title.setText(getTextLabel(item.attributes.title, 0));

        // The subtitle is hidden when its language entry is missing or empty, as with the second
        // sample widget, whose subTitle text is "".
        if(!TextUtils.isEmpty(item.language.get(item.attributes.subTitle))){
            subTitle.setVisibility(VISIBLE);
            subTitle.setText(getTextLabel(item.attributes.subTitle, 0));
        }else{
            subTitle.setVisibility(GONE);
        }
        if(!TextUtils.isEmpty(item.attributes.titleColor)){
            title.setTextColor(Color.parseColor(item.attributes.titleColor));
        }
        if(!TextUtils.isEmpty(item.attributes.subTitleColor)){
            subTitle.setTextColor(Color.parseColor(item.attributes.subTitleColor));    
        }
        
        // The click passes the raw linkUrl to CapCtrl without checking it here.
        root.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                CapCtrl.processDataWithTrust(item.attributes.linkUrl);
            }
        });
    }

    /**
     * Returns true only when the current locale's language code is exactly "ar"; any exception
     * while reading the configuration yields false.
     */
    public boolean isAr() {
        try {
            String lang = getResources().getConfiguration().locale.getLanguage();
            if (TextUtils.equals("ar", lang)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static class CouponItemViewLayout extends CmsBaseLayout<CouponItemViewAttr> {
    }

    /**
     * The field names match the keys of a widget's attributes object in the sample JSON.
     */
    public static class CouponItemViewAttr extends CmsAttributes {
        public String imageUrl;
        public String imageUrl_ar;
        public String title;
        public String titleColor;
        public String subTitle;
        public String subTitleColor;
        public String linkUrl;
        public String imageAspectRatio;
        /**
         * imageUrl_ar is not included in this string.
         */
        @Override public String toString() {
            return "CouponItemViewAttr{" +
                "imageUrl='" + imageUrl + '\'' +
                ", title='" + title + '\'' +
                ", titleColor='" + titleColor + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", subTitleColor='" + subTitleColor + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", imageAspectRatio='" + imageAspectRatio + '\'' +
                '}';
        }
    }
}
