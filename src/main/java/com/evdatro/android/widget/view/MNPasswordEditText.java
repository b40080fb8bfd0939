/*
 * Draws a PIN field by hand. The constructor hides the cursor, turns off long-press and drops the
 * background. onDraw paints one outlined box for each allowed character and fills the first boxes
 * with one dot per character typed. onDraw never calls super, so the typed characters themselves
 * are not painted. boxCount reads the limit from the length filter, so the number of boxes and the
 * input limit stay in step.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.evdatro.android.widget.utils.ThemeUtils;

/**
 * PIN input drawn as a row of boxes with a dot for each digit typed; the digits are not shown.
 * The number of boxes is android:maxLength (6 when not set).
 */
public class MNPasswordEditText extends AppCompatEditText {

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MNPasswordEditText(Context context) {
        this(context, null);
    }

    public MNPasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MNPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
        boxPaint.setColor(ThemeUtils.getColor(context, R.attr.pb_line_default));
        // Dots take the text colour as it is at construction; a later setTextColor does not change
        // them.
        dotPaint.setColor(getCurrentTextColor());
    }

    /**
     * Returns the max of the first LengthFilter in getFilters(), which is where android:maxLength
     * ends up; with no such filter it falls back to 6.
     */
    private int boxCount() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return 6;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = boxCount();
        if (count <= 0) {
            return;
        }
        // Boxes split the full view width evenly, padding included: 300 px with 6 boxes gives 50
        // px each.
        float boxWidth = (float) getWidth() / count;
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < count; i++) {
            float left = i * boxWidth;
            // The 1 px inset keeps the 2 px stroke, which is centred on the edge, inside the view
            // and off the neighbouring box.
            canvas.drawRect(left + 1, 1, left + boxWidth - 1, getHeight() - 1, boxPaint);
            if (i < typed) {
                // Dot radius is an eighth of the box's smaller side: a 50 by 40 box gives 5 px.
                canvas.drawCircle(left + boxWidth / 2, getHeight() / 2f, Math.min(boxWidth, getHeight()) / 8f, dotPaint);
            }
        }
    }
}
