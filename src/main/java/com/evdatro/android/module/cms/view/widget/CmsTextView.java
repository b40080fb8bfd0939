/*
 * Renders one text label with an optional tap action and a pressed-state highlight, built from CMS
 * attributes. The constructor sets the theme's selectable background as the view's foreground.
 * updateUi applies the inherited height and background, wires a click to CapCtrl.processData when
 * a target is present, and adds a TextView that createTextView configures from textViewAttr and
 * that fills the view minus the configured margins.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;

public class CmsTextView extends BaseCmsView<CmsTextView.UiDate, CmsTextView.Attributes> {
    public static final String TYPE = "textView";

    public CmsTextView(@NonNull Context context) {
        this(context, null);
    }

    public CmsTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads android.R.attr.selectableItemBackground from the current theme so that presses show
     * the platform ripple or highlight over the content.
     */
    public CmsTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(new int[]{
                //自定义点击阴影属性
                android.R.attr.selectableItemBackground});
        //点击阴影效果资源
        Drawable mDefaultFocusHighlightCache = ta.getDrawable(0);
        // The TypedArray must be recycled once read; index 0 in getDrawable refers to the only
        // attribute in the requested array.
        ta.recycle();
        setForeground(mDefaultFocusHighlightCache);
    }

    /**
     * Assumes uiDate.attributes and textViewAttr are present, since both are dereferenced without
     * checks.
     */
    @Override
    protected void updateUi(UiDate uiDate) {
        setHeight();
        setBackground();
        // The click listener is attached only for a non-empty target, so a label without a target
        // does not respond to taps.
        if (!TextUtils.isEmpty(uiDate.attributes.target)) {
            setOnClickListener(v -> {
                CapCtrl.processData(uiDate.attributes.target);
            });
        }
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins come straight from the attributes as raw pixel values into MATCH_PARENT params.
        layoutParams1.bottomMargin = uiDate.attributes.textViewAttr.marginBottom;
        layoutParams1.topMargin = uiDate.attributes.textViewAttr.marginTop;
        layoutParams1.leftMargin = uiDate.attributes.textViewAttr.marginStart;
        layoutParams1.rightMargin = uiDate.attributes.textViewAttr.marginEnd;
        // Start and end margins are set in addition to left and right so that the spacing mirrors
        // correctly in right-to-left layouts, where start and end take precedence.
        layoutParams1.setMarginStart(uiDate.attributes.textViewAttr.marginStart);
        layoutParams1.setMarginEnd(uiDate.attributes.textViewAttr.marginEnd);
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse,
        // such as "red-ish", so textColor must be a valid color string.
        addView(createTextView(getTextLabel(uiDate.attributes.textViewAttr.text),
                        Color.parseColor(uiDate.attributes.textViewAttr.textColor),
                        uiDate.attributes.textViewAttr.textSize,
                        uiDate.attributes.textViewAttr.typeface,
                        uiDate.attributes.textViewAttr.gravity,
                        uiDate.attributes.textViewAttr.singleLine,
                        uiDate.attributes.textViewAttr.allCaps),
                layoutParams1
        );
    }

    /**
     * Maps the numeric codes to TextView settings: lineTwo becomes setSingleLine and bolditalic
     * becomes setAllCaps. textSize is passed to setTextSize, which treats it as sp units.
     */
    private TextView createTextView(String text, int color, float textSize, int typeface, int gravity, boolean lineTwo, boolean bolditalic) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(textSize);
        // Any code other than 1, 2 or 3 falls back to START; for example, gravity 7 gives
        // Gravity.START.
        switch (gravity) {
            case 1:
                textView.setGravity(Gravity.TOP);
                break;
            case 2:
                textView.setGravity(Gravity.END);
                break;
            case 3:
                textView.setGravity(Gravity.BOTTOM);
                break;
            case 0:
            default:
                textView.setGravity(Gravity.START);
        }
        textView.setSingleLine(lineTwo);
        // Long text is always cut at the end with an ellipsis. This is most visible when
        // singleLine is true.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setAllCaps(bolditalic);
        // Only code 1 selects bold; every other value, including 0, uses the default typeface.
        switch (typeface) {
            case 1:
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            default:
                textView.setTypeface(Typeface.DEFAULT);
        }
        return textView;
    }

    public static class UiDate extends CmsBaseLayout<Attributes> {
    }

    public static class Attributes extends CmsAttributes {
        public String target;
        public TextViewAttributes textViewAttr;
    }

    /**
     * Each new instance starts with the color, 14sp size and single-line values shown here; the
     * remaining fields start at zero, false or null.
     */
    public static class TextViewAttributes {
        public String text;
        public String textColor = "#D9000000";
        public float textSize = 14;
        public boolean singleLine = true;
        public int gravity;
        public int typeface;
        public boolean allCaps;
        public int marginStart;
        public int marginEnd;
        public int marginBottom;
        public int marginTop;
    }
}
