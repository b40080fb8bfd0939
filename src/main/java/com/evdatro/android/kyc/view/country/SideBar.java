/*
 * Draws the strings of indexes spaced evenly down its height and turns a touch's vertical position
 * into one of them. Any touch other than up or cancel, such as down or move, reports the string
 * under the finger to the listener. Lifting or cancelling calls onReset. addIndex changes the list
 * and redraws it.
 */
package com.evdatro.android.kyc.view.country;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The A-Z index at the side of a list: touching a letter reports it, lifting the finger resets.
 */
public class SideBar extends View {
    public final List<String> indexes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);

        void onReset();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (char c = 'A'; c <= 'Z'; c++) {
            indexes.add(String.valueOf(c));
        }
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void addIndex(String index, int position) {
        indexes.add(position, index);
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexes.isEmpty()) {
            return;
        }
        // With 26 letters on a 520 px view each slot is 20 px, and A's baseline sits at 15, three
        // quarters of the way down its slot.
        float step = (float) getHeight() / indexes.size();
        for (int i = 0; i < indexes.size(); i++) {
            canvas.drawText(indexes.get(i), getWidth() / 2f, step * i + step * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || indexes.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            listener.onReset();
            return true;
        }
        // This is the slot maths in reverse: y 105 of 520 with 26 entries gives 5.25, cast to 5,
        // which is "F". The clamp keeps touches above or below the view on the first or last
        // entry.
        int i = (int) (event.getY() / getHeight() * indexes.size());
        listener.onLetterChange(indexes.get(Math.max(0, Math.min(indexes.size() - 1, i))));
        // Returning true keeps the later move and up events of the gesture coming here.
        return true;
    }
}
