/*
 * A text field with a title, an input, and an error line, set up from XML attributes: title, hint,
 * maximum length (default 100), and a type code. The type code picks the keyboard, and a length
 * filter caps the input. isFullFill and isEmpty let callers check the input, and setTextError
 * shows or clears the message.
 */
package com.evdatro.android.lego.cashdesk.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.lego.cashdesk.view.util.StringUtil;

public class GEditInputAndError extends FrameLayout {


    TextView mTvTitle;
    EditText mEditText;
    TextView mTvError;

    String mTitle;
    String mHint;
    int mMaxLength;
    int mTextType;


    public GEditInputAndError(@NonNull Context context) {
        this(context, null);
    }

    public GEditInputAndError(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GEditInputAndError(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyleable(context, attrs, defStyleAttr);
    }

    /**
     * The layout is inflated before initView runs, because initView looks up its views. The
     * attributes are read and recycled first, so initView can use the stored values.
     */
    private void initStyleable(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.cash_desk_edittext_input_and_error, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GEditInputAndError);
        mTitle = ta.getString(R.styleable.GEditInputAndError_geiae_edit_text_title);
        mHint = ta.getString(R.styleable.GEditInputAndError_geiae_edit_hint_text);
        // Also feeds the LengthFilter and isFullFill; with the default of 100, typing stops at 100
        // characters.
        mMaxLength = ta.getInt(R.styleable.GEditInputAndError_geiae_edit_text_max_length, 100);
        mTextType = ta.getInt(R.styleable.GEditInputAndError_geiae_edit_text_type, 0);
        ta.recycle();

        initView();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.pxr_common_edittext_title);
        mEditText = findViewById(R.id.pxr_common_edittext_input);
        mTvError = findViewById(R.id.pxr_common_edittext_error);

        mTvTitle.setText(mTitle);
        // Sets the hint only when the attribute was given, so the layout's own hint is kept
        // otherwise.
        if (!StringUtil.isEmpty(mHint)) {
            mEditText.setHint(mHint);
        }
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});

        // Code 1 sets InputType 2 (TYPE_CLASS_NUMBER). Code 2 adds 16
        // (TYPE_NUMBER_VARIATION_PASSWORD) for masked digits. Code 0 or any other value keeps the
        // layout's input type.
        if (mTextType == 1) {
            mEditText.setInputType(2);
        } else if (mTextType == 2) {
            mEditText.setInputType(2 | 16);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public TextView getTextView() {
        return mTvError;
    }

    /**
     * Compares the untrimmed length with the cap. For example, with a maximum of 6, "123456" is
     * full and "12345" is not. Because the filter stops further input, full means the limit has
     * been reached.
     */
    public boolean isFullFill() {
        return mEditText.getText().toString().length() == mMaxLength;
    }

    /**
     * Trims first, so input made only of spaces counts as empty.
     */
    public boolean isEmpty() {
        return mEditText.getText().toString().trim().length() == 0;
    }

    /**
     * Empty input clears and hides the line with INVISIBLE, which keeps its space, so the layout
     * does not move when errors come and go.
     */
    public void setTextError(String error) {
        if (StringUtil.isEmpty(error)) {
            mTvError.setText("");
            mTvError.setVisibility(INVISIBLE);

        } else {
            mTvError.setText(error);
            mTvError.setVisibility(VISIBLE);
        }

    }
}
