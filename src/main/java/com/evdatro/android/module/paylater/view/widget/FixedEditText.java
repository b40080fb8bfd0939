/*
 * EditText that paints a short fixed label inside its own bounds and treats presses on that
 * label's area as clicks. setFixedText styles the paint and computes endPadding, the label width
 * plus one side padding. onDraw and onTouchEvent both reuse that width, so the label and its hit
 * zone sit at the right edge in left-to-right layouts and at the left edge in right-to-left ones.
 */
package com.evdatro.android.module.paylater.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.evdatro.android.lego.cashdesk.view.util.ScreenUtil;
import com.evdatro.android.module.paylater.view.R;
import com.evdatro.android.module.paylater.view.utils.DirectionUtils;
import com.evdatro.android.widget.utils.ThemeUtils;

public class FixedEditText extends AppCompatEditText {

    private final Paint paint = new Paint();
    /**
     * Label width plus padding in pixels; it stays 0 until setFixedText runs, so no hit zone
     * exists before then.
     */
    private int endPadding;
    private String fixedText;
    private View.OnClickListener mListener;

    public FixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFixedText(String text) {
        this.fixedText = text;
        paint.setColor(ThemeUtils.getColor(getContext(), R.attr.pb_paylater_default));
        paint.setTextSize(ScreenUtil.sp2px(12f));

        if (DirectionUtils.INSTANCE.isRtlMode(getContext())) {
            // Example: a label measuring 30 px with 16 px padding gives endPadding 46; in a 300 px
            // wide left-to-right field the label is drawn from x 254, and any press right of 254
            // fires the listener.
            endPadding = (int) paint.measureText(fixedText) + getPaddingStart();
        } else {
            endPadding = (int) paint.measureText(fixedText) + getPaddingEnd();
        }

        invalidate();
    }

    public void setDrawableClick(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(fixedText)) {
            if (DirectionUtils.INSTANCE.isRtlMode(getContext())) {
                canvas.drawText(fixedText, getPaddingStart(), getBaseline(), paint);
            } else {
                canvas.drawText(fixedText, getMeasuredWidth() - endPadding, getBaseline(), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (DirectionUtils.INSTANCE.isRtlMode(getContext())) {
                        // Only the initial press is checked, and returning true skips the normal
                        // EditText touch handling for that event; other actions and presses
                        // outside the zone fall through to super.
                        if (event.getX() < endPadding) {
                            mListener.onClick(this);
                            return true;
                        }
                    } else {
                        if (event.getX() > (getMeasuredWidth() - endPadding)) {
                            mListener.onClick(this);
                            return true;
                        }
                    }

                break;
            }
        }
        return super.onTouchEvent(event);
    }
}
