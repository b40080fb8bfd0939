/*
 * A title bar that inflates its layout into itself, reads colors, texts, an icon and visibilities
 * from XML attributes, and applies them to the child views. Every constructor runs initStyleable
 * and then initView, so the fields are filled before the views are bound. The inner root frame is
 * padded at the top by the status bar height; removeStatusBarHeight clears that padding. Public
 * setters change the title, right text, right icon, subtitle and back area afterward. When the
 * context is an Activity, tapping the back area finishes it.
 */
package com.evdatro.android.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.wheelview.CheckFastClickListener;

public class PaybyTitleView extends RelativeLayout {
    TextView mTvTitle;
    TextView mTvRight;
    PaybyIconfontTextView mRightIcon;
    FrameLayout frameLayout;
    PaybyIconfontTextView mViewback;
    private RelativeLayout mLayoutBack;
    private TextView mSubTitle;
    /**
     * Applied as the title's text color in initView.
     */
    int color;
    int backColor;
    int rightTextColor;
    int subTitleColor;
    int rightIconColor;
    int rightIconSize;
    /**
     * Raw attribute value: 0 means visible, 1 means invisible, and any other value means gone.
     */
    int rightTextVisibility;
    /**
     * 0 shows the subtitle; any other value hides it.
     */
    int subTextVisibility;
    /**
     * Style constant passed to Typeface.defaultFromStyle, for example 0 for normal or 1 for bold.
     */
    int mTextRightStyle;
    String mTextTitle;
    String mTextRight;
    String backStr;
    String rightIconStr;


    public PaybyTitleView(Context context) {
        super(context);
        // Null attributes make every value fall back to its default in initStyleable.
        initStyleable(context, null, 0);
        initView();
    }

    public PaybyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyleable(context, attrs, 0);
        initView();
    }

    public PaybyTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyleable(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates into this view first so initView can find the children. Each color attribute falls
     * back to the theme's pb_title_bar_text_color.
     */
    private void initStyleable(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.payby_widget_title_view, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PaybyTitleView);
        backStr = typedArray.getString(R.styleable.PaybyTitleView_gTitle_backIcon);

        backColor = typedArray.getColor(R.styleable.PaybyTitleView_gTitle_backIcon_color,
                ThemeUtils.getColor(getContext(),R.attr.pb_title_bar_text_color));

        color = typedArray.getColor(R.styleable.PaybyTitleView_gTitle_textTitleBackground,
                ThemeUtils.getColor(getContext(),R.attr.pb_title_bar_text_color));

        mTextTitle = typedArray.getString(R.styleable.PaybyTitleView_gTitle_textTitle);

        mTextRight = typedArray.getString(R.styleable.PaybyTitleView_gTitle_textRight);

        mTextRightStyle = typedArray.getInt(R.styleable.PaybyTitleView_gTitle_textRightStyle, 0);

        rightTextColor = typedArray.getColor(R.styleable.PaybyTitleView_gTitle_textRightColor,
                ThemeUtils.getColor(getContext(),R.attr.pb_title_bar_text_color));

        // attribute values: 0 = visible, 1 = invisible, otherwise gone
        rightTextVisibility = typedArray.getInt(R.styleable.PaybyTitleView_gTitle_textRightVisibility, 2);

        subTextVisibility = typedArray.getInt(R.styleable.PaybyTitleView_gTitle_textRightVisibility, 2);

        rightIconStr = typedArray.getString(R.styleable.PaybyTitleView_gTitle_rightIcon);

        rightIconColor = typedArray.getColor(R.styleable.PaybyTitleView_gTitle_rightIcon_color,
                ThemeUtils.getColor(getContext(),R.attr.pb_title_bar_text_color));

        subTitleColor = typedArray.getColor(R.styleable.PaybyTitleView_gTitle_textSubTitleColor,
            ThemeUtils.getColor(getContext(),R.attr.pb_title_bar_text_color));

        // The 24sp default is converted to pixels and truncated, for example to 48 with a scaled
        // density of 2.
        rightIconSize = typedArray.getDimensionPixelSize(R.styleable.PaybyTitleView_gTitle_rightIcon_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, context.getResources().getDisplayMetrics()));

        typedArray.recycle();
    }

    private void initView() {
        mViewback = findViewById(R.id.imageBack);
        mLayoutBack = findViewById(R.id.layout_widget_back);
        mTvTitle = findViewById(R.id.textTitle);
        mTvRight = findViewById(R.id.textRight);
        mRightIcon = findViewById(R.id.iconRight);
        mSubTitle = findViewById(R.id.textMiddle);
        frameLayout = findViewById(R.id.title_root);
        // Copies a background given to this view onto the inner root frame, which is also the view
        // that setBackgroundColor colors.
        if (getBackground() != null) {
            frameLayout.setBackground(getBackground());
        }
        // The top padding is the status bar height, or 0 when the system dimension is not found.
        frameLayout.setPadding(0,statusBarHeight(getContext()),0,0);
        // Uses a default back glyph string when no backIcon attribute is set.
        mViewback.setText(TextUtils.isEmpty(backStr) ? getContext().getString(R.string.payby_iconf_back) : backStr);
        mViewback.setTextColor(backColor);
        mTvTitle.setText(mTextTitle);
        mTvRight.setTextColor(rightTextColor);
        mTvRight.setTypeface(Typeface.defaultFromStyle(mTextRightStyle));
        if (rightTextVisibility == 0) {
            mTvRight.setVisibility(VISIBLE);
        } else if (rightTextVisibility == 1) {
            mTvRight.setVisibility(INVISIBLE);
        } else {
            mTvRight.setVisibility(GONE);
        }

        // This overrides the visibility applied just above: the right text ends up visible exactly
        // when it is non-empty.
        if (!TextUtils.isEmpty(mTextRight)) {
            mTvRight.setVisibility(VISIBLE);
            mTvRight.setText(mTextRight);
        } else {
            mTvRight.setVisibility(GONE);
        }

        mTvTitle.setTextColor(color);

        // A missing icon attribute hides the icon view. Otherwise it gets its text, color and
        // size.
        if (TextUtils.isEmpty(rightIconStr)) {
            mRightIcon.setVisibility(GONE);
        } else {
            mRightIcon.setVisibility(VISIBLE);
            mRightIcon.setText(rightIconStr);
            mRightIcon.setTextColor(rightIconColor);
            // rightIconSize is already in pixels, so COMPLEX_UNIT_PX avoids scaling it a second
            // time.
            mRightIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightIconSize);
        }

        // The finish listener is attached only when the context is itself an Activity. Otherwise
        // the back area has no action until setLeftClickListener is called.
        if (getContext() instanceof Activity) {
            mLayoutBack.setOnClickListener(new CheckFastClickListener() {
                @Override
                public void onCheckClick(View v) {
                    Activity activity = (Activity) getContext();
                    activity.finish();
                }
            });
        }
        mSubTitle.setTextColor(subTitleColor);
        if (subTextVisibility == 0) {
            mSubTitle.setVisibility(VISIBLE);
        } else {
            mSubTitle.setVisibility(GONE);
        }
    }

    /**
     * Looks up the platform status_bar_height dimension by name, and returns 0 when the lookup
     * gives id 0.
     */
    private int statusBarHeight(Context activity) {
        int result = 0;
        int resourceId = activity.getResources()
            .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public View getTextRight() {
        return mTvRight;
    }

    @Deprecated
    public void setTitle(String title) {
        mTextTitle = title;
        mTvTitle.setText(title);
    }

    public void setText(String title) {
        mTextTitle = title;
        mTvTitle.setText(title);
    }

    /**
     * Only the glyph text changes; the color and size from the attributes stay. Null or empty text
     * hides the icon.
     */
    public void setRightIcon(String text){
        if (!TextUtils.isEmpty(text)) {
            mRightIcon.setText(text);
            mRightIcon.setVisibility(VISIBLE);
        } else {
            mRightIcon.setVisibility(GONE);
        }
    }

    /**
     * The value is stored even when it is null or empty, in which case the view is hidden.
     */
    public void setRightText(String title) {
        mTextRight = title;
        if (!TextUtils.isEmpty(title)) {
            mTvRight.setVisibility(VISIBLE);
            mTvRight.setText(mTextRight);
        } else {
            mTvRight.setVisibility(GONE);
        }
    }

    public void setSubTitle(CharSequence subTitle) {
        // Null or empty text hides the subtitle.
        if (TextUtils.isEmpty(subTitle) || mSubTitle == null) {
            mSubTitle.setVisibility(GONE);
            return;
        }
        mSubTitle.setText(subTitle);
        mSubTitle.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int textColor) {
        rightTextColor = textColor;
        mTvRight.setTextColor(rightTextColor);
    }

    public void setRightTextClickListener(OnClickListener onClickListener) {
        mTvRight.setOnClickListener(onClickListener);
    }

    public void setRightIconClickListener(OnClickListener onClickListener) {
        mRightIcon.setOnClickListener(onClickListener);
    }

    public void setRightTextVisibility(int visibility) {
        if (mTvRight != null) {
            mTvRight.setVisibility(visibility);
        }
    }

    /**
     * Looks the frame up again and zeroes all of its padding, which undoes the status bar offset
     * applied in initView.
     */
    public void removeStatusBarHeight() {
        FrameLayout frameLayout = findViewById(R.id.title_root);
        frameLayout.setPadding(0,0,0,0);
    }

    /**
     * Sets the listener on both the back area and its glyph, which replaces any finish listener
     * attached in initView.
     */
    public void setLeftClickListener(OnClickListener onClickListener) {
        mLayoutBack.setOnClickListener(onClickListener);
        mViewback.setOnClickListener(onClickListener);
    }

    /**
     * Hiding the back area with GONE gives the title a 16dp margin; any other visibility gives 0.
     * For locale "ar", the margin goes on both sides. For other locales, it goes only on the left
     * and start sides, and the right and end sides are reset to 0.
     */
    public void setLeftVisibility(int visibility, String local){
        mLayoutBack.setVisibility(visibility);
        int marginRight = 0;
        if(visibility == GONE){
            marginRight = MeasureUtil.dip2px(16);
        }
        MarginLayoutParams layoutParams = (MarginLayoutParams) mTvTitle.getLayoutParams();
        if ("ar".equalsIgnoreCase(local)) {
            layoutParams.rightMargin = marginRight;
            layoutParams.setMarginEnd(marginRight);
            layoutParams.leftMargin = marginRight;
            layoutParams.setMarginStart(marginRight);
        } else {
            layoutParams.leftMargin = marginRight;
            layoutParams.setMarginStart(marginRight);
            layoutParams.rightMargin = 0;
            layoutParams.setMarginEnd(0);
        }
        mTvTitle.setLayoutParams(layoutParams);
    }

    /**
     * Acts only while the subtitle is visible, so call it after setSubTitle with non-empty text.
     * The drawable is 16dp square, tinted with subTitleColor, and placed at the relative start or
     * end, so it follows layout direction.
     */
    public void setSubTitleDrawable(boolean isStart, int drawableRes) {
        if (mSubTitle != null && mSubTitle.getVisibility() == VISIBLE) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
            drawable.setBounds(0, 0, MeasureUtil.dip2px(16), MeasureUtil.dip2px(16));
            drawable.setTint(subTitleColor);
            if (isStart) {
                mSubTitle.setCompoundDrawablesRelative(drawable, null, null, null);
            } else {
                mSubTitle.setCompoundDrawablesRelative(null, null, drawable, null);
            }
            mSubTitle.setCompoundDrawablePadding(MeasureUtil.dip2px(4f));
        }
    }

    public void setSubTitleClickListener(OnClickListener clickListener) {
        mSubTitle.setOnClickListener(clickListener);
    }
    @Override
    public void setBackgroundColor(int color) {
        frameLayout.setBackgroundColor(color);
    }

}
