/*
 * An input field with a title and an error line, configured from XML attributes for title, hint,
 * maximum length and input kind. Construction inflates the layout, reads the attributes, then
 * wires the child views. Callers read the field through getEditText and the two fill checks, and
 * show or clear a message with setTextError.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GEditInputAndError extends FrameLayout {

    EditText mEditText;
    TextView mTvTitle;
    TextView mTvError;
    //可编辑长度;
    int mMaxLength;
    String mTitle;
    String mHint;
    //0-？ 1-number 2-password
    int mTextType = 0;

    public GEditInputAndError(Context context) {
        this(context, null);
    }

    public GEditInputAndError(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GEditInputAndError(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyleable(context, attrs, defStyleAttr);
    }

    private void initStyleable(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.widget_edittext_input_and_error, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GEditInputAndError);
        mTitle = ta.getString(R.styleable.GEditInputAndError_geiae_edit_text_title);
        mHint = ta.getString(R.styleable.GEditInputAndError_geiae_edit_hint_text);
        // Without the attribute the field accepts up to 100 characters. This value feeds both the
        // LengthFilter and isFullFill.
        mMaxLength = ta.getInt(R.styleable.GEditInputAndError_geiae_edit_text_max_length, 100);
        mTextType = ta.getInt(R.styleable.GEditInputAndError_geiae_edit_text_type, 0);
        ta.recycle();
        initView();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.widget_edittext_title);
        mEditText = findViewById(R.id.widget_edittext_input);
        mTvError = findViewById(R.id.widget_edittext_error);
        mTvTitle.setText(mTitle);
        if (!TextUtils.isEmpty(mHint)) {
            mEditText.setHint(mHint);
        }
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        // Type 0, the default, leaves the input type the layout declares; 1 gives digits only, and
        // 2 gives digits shown as a password.
        if (mTextType == 1)
            //仪表盘数字(不带小数点)
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        else if (mTextType == 2)
            //密码
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public TextView getTextView() {
        return mTvError;
    }

    /**
     * True only when the raw text, spaces included, is exactly mMaxLength long. The LengthFilter
     * stops the text going past that, so with the default this means 100 characters are present.
     */
    public boolean isFullFill() {
        return mEditText.getText().toString().length() == mMaxLength;
    }

    /**
     * Unlike isFullFill, text made only of spaces counts as empty here.
     */
    public boolean isEmpty() {
        return mEditText.getText().toString().trim().length() == 0;
    }

    /**
     * Null or empty clears the text and makes the error line INVISIBLE, so it keeps its space and
     * the layout does not shift when an error appears.
     */
    public void setTextError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            mTvError.setText("");
            mTvError.setVisibility(INVISIBLE);
        } else {
            mTvError.setText(msg);
            mTvError.setVisibility(VISIBLE);
        }
    }
}
