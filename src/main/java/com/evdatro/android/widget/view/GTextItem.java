/*
 * A configurable row with an optional round image on the left, a left label, an optional edit
 * field, an optional right text and a right image, each driven by GTextItem XML attributes.
 * initStyleable copies every attribute into a field, and initView then applies them to the
 * children. The setters later update both the field and the child view. Setting a non-null click
 * listener makes the row take every touch for itself.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.widget.utils.ThemeUtils;

//使用recycleView这个view会屏蔽掉点击事件，原因在setOnClickListener不置为null
public class GTextItem extends RelativeLayout {
    String mTextLeft;
    int mTextLeftColor;
    int mTextRightColor;
    //左侧字体样式
    int mTextLeftStyle;
    //右侧字体样式
    int mTextRightStyle;
    //左侧图片
    int mDrawableLeft;
    int mEditLength;
    //右侧图片;
    int mDrawableRight;
    //是否显示右侧图片
    boolean isDrawableRightVisible;
    //右侧文字
    String mTextRight;
    //右侧文字背景
    int mBackgroundRight;
    String mEditHide;
    String mEditHint;
    int mDrawableEnd;
    /**
     * When false, the edit field is removed with GONE and none of the edit attributes are applied
     * to it.
     */
    boolean mShowEidt;
    int mEditInputType;
    int mEditGravity;
    int mEditTextStyle;
    String mEditStr;
    boolean mEditAble;
    boolean mRightClickable;
    CircleImageView mCircleImageView;
    // item点击事件
    boolean isClickable = false;

    public GTextItem(Context context) {
        this(context, null);
    }

    public GTextItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GTextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyleable(context, attrs, defStyleAttr);
        initView();
    }


    private void initStyleable(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.widget_gtext_item_edittext, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GTextItem);
        mDrawableLeft = ta.getResourceId(R.styleable.GTextItem_g_drawableLeft, 0);
        mDrawableRight = ta.getResourceId(R.styleable.GTextItem_g_drawableRight, 0);
        mDrawableEnd = ta.getResourceId(R.styleable.GTextItem_g_drawableEnd, 0);
        mBackgroundRight = ta.getResourceId(R.styleable.GTextItem_g_textRightBackgroud, 0);
        mTextLeft = ta.getString(R.styleable.GTextItem_g_textLeft);
        mShowEidt = ta.getBoolean(R.styleable.GTextItem_g_showEdit, true);
        mEditHide = ta.getString(R.styleable.GTextItem_g_editHide);
        mEditHint = ta.getString(R.styleable.GTextItem_g_editHint);
        mEditInputType = ta.getInt(R.styleable.GTextItem_g_editInputType, InputType.TYPE_CLASS_TEXT);
        mEditGravity = ta.getInt(R.styleable.GTextItem_g_editGravity, 0);
        mTextRight = ta.getString(R.styleable.GTextItem_g_textRight);
        mTextLeftStyle = ta.getInt(R.styleable.GTextItem_g_textLeftStyle, Typeface.NORMAL);
        mTextRightStyle = ta.getInt(R.styleable.GTextItem_g_textRightStyle, Typeface.NORMAL);
        mEditTextStyle = ta.getInt(R.styleable.GTextItem_g_editTextStyle, Typeface.NORMAL);
        // Both label colors default to the theme's secondary text color, resolved through
        // ThemeUtils when the attribute is absent.
        mTextLeftColor = ta.getInt(R.styleable.GTextItem_g_textLeftColor, ThemeUtils.getColor(getContext(), R.attr.pb_text_secondary));
        mTextRightColor = ta.getInt(R.styleable.GTextItem_g_textRightColor, ThemeUtils.getColor(getContext(), R.attr.pb_text_secondary));
        mEditStr = ta.getString(R.styleable.GTextItem_g_editStr);
        mEditAble = ta.getBoolean(R.styleable.GTextItem_g_editable, true);
        mRightClickable = ta.getBoolean(R.styleable.GTextItem_g_textRightClickable, false);
        // Integer.MAX_VALUE as the default makes the LengthFilter in initView impose no practical
        // cap.
        mEditLength = ta.getInteger(R.styleable.GTextItem_g_editLength, Integer.MAX_VALUE);
        isDrawableRightVisible = ta.getBoolean(R.styleable.GTextItem_g_drawableRightVisible, true);
        ta.recycle();
    }

    private void initView() {
        mCircleImageView = findViewById(R.id.imageLeft);
        if (mDrawableLeft == 0) {
            mCircleImageView.setVisibility(GONE);
        } else {
            mCircleImageView.setVisibility(VISIBLE);
            mCircleImageView.setImageResource(mDrawableLeft);
        }
        ((TextView) findViewById(R.id.textLeft)).setText(mTextLeft);
        ((TextView) findViewById(R.id.textLeft)).setTypeface(Typeface.defaultFromStyle(mTextLeftStyle));
        ((TextView) findViewById(R.id.textLeft)).setTextColor(mTextLeftColor);
        ((TextView) findViewById(R.id.textRight)).setTypeface(Typeface.defaultFromStyle(mTextRightStyle));
        findViewById(R.id.textRight).setClickable(mRightClickable);
        // Without right text the view is INVISIBLE, not GONE, so it keeps its place in the
        // RelativeLayout, and its padding is zeroed. With text it gets a 4dp right padding and the
        // right color.
        if (mTextRight == null) {
            findViewById(R.id.textRight).setVisibility(INVISIBLE);
            ((TextView) findViewById(R.id.textRight)).setPadding(0, 0, 0, 0);

        } else {
            findViewById(R.id.textRight).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.textRight)).setText(mTextRight);
            ((TextView) findViewById(R.id.textRight)).setTextColor(mTextRightColor);
            ((TextView) findViewById(R.id.textRight)).setPadding(0, 0, (int) getContext().getResources().getDimension(R.dimen.dimens_4dp), 0);
        }
        // The background applies whether or not right text was given.
        if (mBackgroundRight != 0) {
            ((TextView) findViewById(R.id.textRight)).setBackgroundResource(mBackgroundRight);
        }
        if (mShowEidt) {
            EditText et = findViewById(R.id.editText);
            et.setTypeface(Typeface.defaultFromStyle(mEditTextStyle));
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mEditLength)});
            // Gravity 0, the default, aligns the text to the start, and any other value aligns it
            // to the end; both are centered vertically.
            if (mEditGravity == 0) {
                et.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            } else {
                et.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            }
            et.setInputType(mEditInputType);
            ((EditText) findViewById(R.id.editText)).setEnabled(mEditAble);
            ((EditText) findViewById(R.id.editText)).setText(mEditStr);
            // The hint is set only when non-empty, so an absent attribute keeps the layout's own
            // hint.
            if (!TextUtils.isEmpty(mEditHint)) {
                et.setHint(mEditHint);
            }
        } else {
            findViewById(R.id.editText).setVisibility(GONE);
        }
        // As with the left image, 0 means none, but INVISIBLE here keeps the slot's space.
        if (mDrawableRight == 0) {
            findViewById(R.id.imageRight).setVisibility(INVISIBLE);
        } else {
            ((ImageView) findViewById(R.id.imageRight)).setVisibility(VISIBLE);
            ((ImageView) findViewById(R.id.imageRight)).setImageResource(mDrawableRight);
        }
        // This runs after the check above, so g_drawableRightVisible set to false hides the right
        // image even when a drawable was given.
        if (!isDrawableRightVisible) {
            findViewById(R.id.imageRight).setVisibility(INVISIBLE);
        }
        // This runs last, so g_editHide replaces any hint set from g_editHint, and it is applied
        // even when the edit field is hidden.
        if (mEditHide != null) {
            ((EditText) findViewById(R.id.editText)).setHint(mEditHide);
        }
    }

    /**
     * 左侧图片
     */
    public ImageView getLeftImage() {
        return mCircleImageView;
    }

    /**
     * The label is also forced VISIBLE.
     */
    public void setTextLeft(String text) {
        mTextLeft = text;
        ((TextView) findViewById(R.id.textLeft)).setText(mTextLeft);
        ((TextView) findViewById(R.id.textLeft)).setVisibility(VISIBLE);
    }

    /**
     * @param textStyle Typeface.NORMAL etc...
     */
    public void setTextLeft(String left, float sizeSp, int color, int textStyle) {
        // sizeSp is in sp units, and textStyle goes through Typeface.defaultFromStyle, so the
        // default font family is used.
        mTextLeft = left;
        TextView tv = findViewById(R.id.textLeft);
        tv.setText(mTextLeft);
        tv.setVisibility(VISIBLE);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTypeface(Typeface.defaultFromStyle(textStyle));
    }

    /**
     * This shows the right text even if it started INVISIBLE, but keeps the padding from initView,
     * so a row built without right text still has zero padding.
     */
    public void setTextRight(String text) {
        mTextRight = text;
        ((TextView) findViewById(R.id.textRight)).setText(mTextRight);
        findViewById(R.id.textRight).setVisibility(VISIBLE);
    }

    public void setTextRight(String right, float sizeSp, int color) {
        mTextRight = right;
        TextView tv = findViewById(R.id.textRight);
        tv.setText(mTextRight);
        tv.setVisibility(VISIBLE);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    /**
     * Applies the same two rules as initView: an id of 0 hides the image, and
     * isDrawableRightVisible set to false hides it whatever the id.
     */
    public void setDrawableRight(int drawableRight) {
        mDrawableRight = drawableRight;
        if (drawableRight == 0) {
            findViewById(R.id.imageRight).setVisibility(INVISIBLE);
        } else {
            findViewById(R.id.imageRight).setVisibility(VISIBLE);
            ((ImageView) findViewById(R.id.imageRight)).setImageResource(mDrawableRight);
        }
        if (!isDrawableRightVisible) {
            findViewById(R.id.imageRight).setVisibility(INVISIBLE);
        }
    }

    public String getValue() {
        return ((EditText) findViewById(R.id.editText)).getText().toString();
    }

    /**
     * Makes the right text clickable whatever g_textRightClickable said. While the row has its own
     * listener, onInterceptTouchEvent takes the touches first and this listener does not fire.
     */
    public void setOnRightClickListener(OnClickListener clickListener) {
        ((TextView) findViewById(R.id.textRight)).setClickable(true);
        ((TextView) findViewById(R.id.textRight)).setOnClickListener(clickListener);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        ((EditText) findViewById(R.id.editText)).addTextChangedListener(watcher);
    }

    public TextView getRightText() {
        return ((TextView) findViewById(R.id.textRight));
    }

    public EditText getEditText() {
        return ((EditText) findViewById(R.id.editText));
    }

    /**
     * Applies one color to the left label, right text and edit field together, replacing the
     * colors from the attributes.
     */
    public void setTextItemColor(int color) {
        TextView textLeft = findViewById(R.id.textLeft);
        TextView textRight = findViewById(R.id.textRight);
        EditText editText = findViewById(R.id.editText);
        textLeft.setTextColor(color);
        textRight.setTextColor(color);
        editText.setTextColor(color);
    }

    /**
     * Records whether a listener is present so onInterceptTouchEvent knows whether to take
     * touches. Passing null gives touch handling back to the children.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        this.isClickable = (listener != null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to this view's own handling, so children such as the
        // edit field never receive it and the row's listener fires instead.
        if (isClickable) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
