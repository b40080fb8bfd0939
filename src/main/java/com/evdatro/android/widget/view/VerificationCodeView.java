/*
 * Builds a row of single-digit EditTexts, as many as the vcv_et_number attribute asks for, and
 * ties them together so they act as one field. Each box's text watcher moves the focus forward and
 * reports the change. Each box's key listener steps back when delete is pressed in an empty box.
 * The listener gets the joined contents of all boxes on every change, and also gets onComplete
 * once every box holds a character.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes (vcv_et_number of them, 6 by default) for a code. Typing moves to the
 * next box and delete to the previous one; the listener hears every change and the full code.
 */
public class VerificationCodeView extends LinearLayout {

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    /**
     * Boxes in display order; getResult joins their text in this order.
     */
    private final EditText[] boxes;
    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView);
        // Six boxes when the attribute is absent.
        int number = a.getInteger(R.styleable.VerificationCodeView_vcv_et_number, 6);
        a.recycle();
        // 4 dp converted to pixels for the current screen, used as the left and right margin of
        // each box.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        boxes = new EditText[number];
        for (int i = 0; i < number; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each box holds at most one character, so the joined length counts the filled boxes.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            final int index = i;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Focus moves forward only when the box gained a character and is not the last
                    // one; clearing a box leaves the focus where it is.
                    if (s.length() > 0 && index < boxes.length - 1) {
                        boxes[index + 1].requestFocus();
                    }
                    // Runs after every edit, clears included, so the listener also hears
                    // deletions.
                    onCodeChanged();
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                // Delete on an empty box clears the box before it and moves there, so repeated
                // deletes walk back through the code. Checking ACTION_DOWN alone means one key
                // press clears only one box. Returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && boxes[index].length() == 0 && index > 0) {
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    return true;
                }
                return false;
            });
            // Zero width with weight 1 shares the row width evenly among the boxes.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(margin, 0, margin, 0);
            addView(box, lp);
            boxes[i] = box;
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    /**
     * The digits typed so far, in order.
     */
    public String getResult() {
        StringBuilder sb = new StringBuilder();
        for (EditText box : boxes) {
            sb.append(box.getText());
        }
        return sb.toString();
    }

    /**
     * Clears every box and puts the focus on the first.
     */
    public void setEmpty() {
        for (int i = boxes.length - 1; i >= 0; i--) {
            boxes[i].setText("");
        }
        // Guards the focus call against an attribute value of zero boxes.
        if (boxes.length > 0) {
            boxes[0].requestFocus();
        }
    }

    private void onCodeChanged() {
        if (listener == null) {
            return;
        }
        String content = getResult();
        listener.onTextChange(this, content);
        // Complete only when the joined length equals the box count, that is when every box holds
        // one character.
        if (content.length() == boxes.length) {
            listener.onComplete(this, content);
        }
    }
}
