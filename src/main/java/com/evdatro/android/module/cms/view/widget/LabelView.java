/*
 * Renders a tappable label row from CMS attributes: an icon, a title, an optional arrow and a
 * block background given either as a colour or as an image URL. The child views are looked up once
 * after inflation. Each updateUi call resizes the icon, styles the title, chooses a background and
 * rebinds the click so the target goes to CapCtrl. mBackgroundUrl holds the background image
 * requested most recently, so a late image load from an earlier bind is dropped.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

public class LabelView extends BaseCmsView<LabelView.UiDate, LabelView.Attributes> {

    public static final String TYPE = "LabelView";

    public static class UiDate extends CmsBaseLayout<Attributes> {

    }

    public static class Attributes extends CmsAttributes {

        public String iconUrl;
        public String backgroundColor;
        public String backgroundUrl;
        /**
         * Icon size in dp; 0 keeps the 24dp dimension resource.
         */
        public int iconSize;
        public String title;
        /**
         * Passed to TextView.setTextSize(float), so it is read as sp; 0 keeps the layout's size.
         */
        public int titleSize;
        public boolean isUnBold;
        public String target;
        public boolean hideArrow;
    }

    private PaybyIconfontTextView mImageArrow;
    private TextView mTextRight;
    private TextView mTextLeft;
    private ImageView mImageIcon;
    private ConstraintLayout mLayoutBlock;
    /**
     * URL of the background image requested by the latest bind, or null when that bind used a
     * colour or had no background. The load callback compares against it.
     */
    private String mBackgroundUrl;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.payby_cms_label_view, this);
        initView();
    }

    @Override
    protected void updateUi(UiDate layoutDate) {
        // Example: an iconSize of 0 keeps the 24dp resource, and any other value is converted with
        // MeasureUtil.dip2px.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.dimens_24dp);
        if (layoutDate.attributes.iconSize != 0) {
            iconSize = MeasureUtil.dip2px(layoutDate.attributes.iconSize);
        }
        // Width and height get the same value, so the icon is always square.
        ViewGroup.LayoutParams layoutParams = mImageIcon.getLayoutParams();
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        mImageIcon.setLayoutParams(layoutParams);

        if (layoutDate.attributes.titleSize != 0) {
            mTextLeft.setTextSize(layoutDate.attributes.titleSize);
        }

        // The arrow is only ever hidden here, never shown, so when hideArrow is false its
        // visibility stays as the layout or an earlier bind left it.
        if (layoutDate.attributes.hideArrow) {
            mImageArrow.setVisibility(GONE);
        }

        // Only switches to the default typeface; false leaves the title's typeface unchanged.
        if (layoutDate.attributes.isUnBold) {
            mTextLeft.setTypeface(Typeface.DEFAULT);
        }

        // Cleared before the background is chosen, so any load still pending from a previous bind
        // fails the URL check in its callback.
        mBackgroundUrl = null;
        if (!TextUtils.isEmpty(layoutDate.attributes.backgroundColor)) {
            // A colour wins over an image. When both are set, backgroundColor is used and
            // backgroundUrl is ignored.
            mLayoutBlock.setBackgroundColor(Color.parseColor(layoutDate.attributes.backgroundColor));
        } else if (!TextUtils.isEmpty(layoutDate.attributes.backgroundUrl)) {
            final String backgroundUrl = layoutDate.attributes.backgroundUrl;
            mBackgroundUrl = backgroundUrl;
            GlideUtils.getInstance().loadDrawable(getContext(), layoutDate.attributes.backgroundUrl, R.color.widget_transparent, new GlideUtils.LoadDrawableCallback() {
                @Override
                public void onLoadReady(Drawable drawable) {
                    // Example: a bind requests url1, then a rebind requests url2. When url1
                    // finishes, mBackgroundUrl is url2, so the stale drawable is discarded. If the
                    // rebind used a colour, mBackgroundUrl is null and the drawable is discarded
                    // as well.
                    if (!TextUtils.equals(backgroundUrl, mBackgroundUrl)) {
                        return;
                    }
                    mLayoutBlock.setBackground(drawable);
                }
            });
        }
        GlideUtils.display(getContext(), layoutDate.attributes.iconUrl, mImageIcon);
        mTextLeft.setText(getTextLabel(layoutDate.attributes.title));

        // Clips the block to the shared outline provider, so both background colours and images
        // follow its shape.
        mLayoutBlock.setClipToOutline(true);
        mLayoutBlock.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy8dp);

        // The listener is replaced on every bind and captures this bind's target.
        mLayoutBlock.setOnClickListener(v -> CapCtrl.processData(layoutDate.attributes.target));
    }

    private void initView() {
        mLayoutBlock = findViewById(R.id.layout_block);
        mImageIcon = findViewById(R.id.image_icon);
        mTextLeft = findViewById(R.id.text_left);
        mTextRight = findViewById(R.id.text_right);
        mImageArrow = findViewById(R.id.image_arrow);
    }
}
