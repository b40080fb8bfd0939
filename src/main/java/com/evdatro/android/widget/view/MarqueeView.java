/*
 * Shows a list of notices as single-line, end-ellipsized TextViews inside a ViewFlipper, one
 * visible at a time. startWithList rebuilds the children from scratch. Each child's click handler
 * reads the current listener at click time, so setOnItemClickListener works whether it is called
 * before or after the list is set.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Notice board: one line at a time, flipping to the next every 3 s; a tap reports the line shown.
 */
public class MarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void startWithText(String notice) {
        startWithList(java.util.Collections.singletonList(notice));
    }

    /**
     * Stops flipping and removes the old children first, so a second call replaces the notices
     * instead of appending to them. A single notice stays still, and an empty list leaves the view
     * blank.
     */
    public void startWithList(List<String> notices) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            // Copied to a final local so each click handler keeps the index of its own notice.
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(notices.get(i));
            textView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, textView);
                }
            });
            addView(textView);
        }
        if (notices.size() > 1) {
            startFlipping();
        }
    }
}
