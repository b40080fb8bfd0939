/*
 * Builds one vertical tab item: an icon-font glyph above a text label, both created in code and
 * styled from the MainTabViewItem XML attributes (title, text size, normal and selected colors,
 * icon text). setNormalMainTabView applies the stored title, icon, normal color and size, while
 * setSelectMainTabView only switches both views to the selected color.
 */
package com.evdatro.android.module.cms.viewx.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.module.cms.viewx.R;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

public class MainTabViewItem extends LinearLayout {

    private TextView mTextView;
    private PaybyIconfontTextView mImageView;

    private float textSize;

    private int default_size = 0;

    private String textTitle = "";

    private String iconText;

    private int normalColorId;
    private int selectColorId;

    public MainTabViewItem(Context context) {
        this(context, null);
    }

    public MainTabViewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // Fallback label size of 15dp, converted to pixels to match getDimension's pixel result.
        default_size = MeasureUtil.dip2px(15.0f);

        mImageView = new PaybyIconfontTextView(context);
        LayoutParams imageLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mImageView.setLayoutParams(imageLP);
        mImageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
        mImageView.setGravity(Gravity.CENTER);

        mTextView = new TextView(context);
        LayoutParams textLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(textLP);

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.MainTabViewItem);
        textTitle = typedArray.getString(R.styleable.MainTabViewItem_title_text);
        textSize = typedArray.getDimension(R.styleable.MainTabViewItem_text_size, default_size);
        // Both colors default to black when the attribute is missing, so without them selection
        // shows no visible change.
        normalColorId = typedArray.getColor(R.styleable.MainTabViewItem_text_normal_color, Color.BLACK);
        selectColorId = typedArray.getColor(R.styleable.MainTabViewItem_text_select_color, Color.BLACK);
        iconText = typedArray.getString(R.styleable.MainTabViewItem_imgText);
        typedArray.recycle();

        // Applies the normal state before the views are added, so the item first appears
        // unselected.
        setNormalMainTabView();

        addView(mImageView);
        addView(mTextView);
    }

    private void setNormalText() {
        setText(textTitle);
        mImageView.setText(iconText);
    }

    /**
     * Null or empty titles become an empty string, so the label is cleared instead of keeping old
     * text.
     */
    public void setText(String title) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        mTextView.setText(title);
    }

    public void setTextColor(int colorId) {
        mTextView.setTextColor(colorId);
    }

    private void setNormalTextColor() {
        mTextView.setTextColor(this.normalColorId);
        mImageView.setTextColor(this.normalColorId);
    }

    private void setSelectTextColor() {
        mTextView.setTextColor(this.selectColorId);
        mImageView.setTextColor(this.selectColorId);
    }

    /**
     * Takes sp, unlike the XML size, which is stored in pixels and applied with COMPLEX_UNIT_PX.
     */
    public void setTextSize(float size) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Only stores the glyph; it appears on the next setNormalMainTabView call.
     */
    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public void setNormalMainTabView() {
        setNormalText();
        setNormalTextColor();
        // Reapplies the XML size, undoing any size set through setTextSize.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Leaves text, icon and size as they are; call setNormalMainTabView to return to normal
     * colors.
     */
    public void setSelectMainTabView() {
        setSelectTextColor();
    }

}
