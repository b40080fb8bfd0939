/*
 * Cycles through a list of lines in a TextSwitcher, driven by one Runnable reposted on a
 * main-thread Handler. startAutoScroll shows the next line at once and, while mScrolling is set,
 * reposts the Runnable after each still time. stopAutoScroll clears the flag and removes any
 * pending post. The factory-built TextViews read the size, padding and colour fields when they are
 * created. setText(float,int,int) also updates the children that already exist, so styling takes
 * effect whenever it is set.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows a list of lines one at a time, each sliding up after the still time.
 */
public class VerticalTextview extends TextSwitcher {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Defaults the factory uses: 14 sp, 0 px padding and opaque black; lines stay still for 3 s.
     */
    private float mTextSize = 14;
    private int mPadding;
    private int mTextColor = 0xff000000;
    private long mStillTime = 3000;
    private final ArrayList<String> mTextList = new ArrayList<>();
    /**
     * Index of the line shown; -1 means no line has been shown since the last setTextList.
     */
    private int mCurrentId = -1;
    private OnItemClickListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mScrolling;

    private final Runnable mScroll = new Runnable() {
        @Override
        public void run() {
            if (mTextList.size() > 0) {
                // Advances cyclically: with 3 lines the index runs -1, 0, 1, 2, 0. An empty list
                // shows nothing, but the repost check below still runs.
                mCurrentId = (mCurrentId + 1) % mTextList.size();
                setText(mTextList.get(mCurrentId));
            }
            // Reposting itself only while mScrolling holds is what keeps the cycle going; clearing
            // the flag ends it after the current run.
            if (mScrolling) {
                mHandler.postDelayed(this, mStillTime);
            }
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TextSwitcher calls the factory for its two children; each child reads the style fields
        // as they are at that moment.
        setFactory(() -> {
            TextView t = new TextView(getContext());
            t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            t.setMaxLines(1);
            t.setEllipsize(TextUtils.TruncateAt.END);
            t.setPadding(mPadding, mPadding, mPadding, mPadding);
            t.setTextColor(mTextColor);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            t.setClickable(true);
            t.setOnClickListener(v -> {
                // A tap reports the index of the line shown; nothing is reported before the first
                // line appears or after the list is reset.
                if (mListener != null && mTextList.size() > 0 && mCurrentId != -1) {
                    mListener.onItemClick(mCurrentId % mTextList.size());
                }
            });
            return t;
        });
    }

    /**
     * @param textSize text size in sp
     * @param padding  padding of each line in px
     * @param textColor text colour
     */
    public void setText(float textSize, int padding, int textColor) {
        mTextSize = textSize;
        mPadding = padding;
        mTextColor = textColor;
        // Restyles the children already made, which the factory built with the old values.
        for (int i = 0; i < getChildCount(); i++) {
            TextView t = (TextView) getChildAt(i);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            t.setPadding(padding, padding, padding, padding);
            t.setTextColor(textColor);
        }
    }

    public void setTextStillTime(long time) {
        // Read each time the Runnable reposts, so the new time applies from the next line onward.
        mStillTime = time;
    }

    /**
     * Duration of the slide from one line to the next.
     */
    public void setAnimTime(long animDuration) {
        // The incoming line slides up from one of its own heights below while fading in. The
        // outgoing line slides one height up while fading out. Both last animDuration ms.
        AnimationSet in = new AnimationSet(true);
        in.addAnimation(new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0));
        in.addAnimation(new AlphaAnimation(0, 1));
        in.setDuration(animDuration);
        AnimationSet out = new AnimationSet(true);
        out.addAnimation(new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1));
        out.addAnimation(new AlphaAnimation(1, 0));
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextList(ArrayList<String> titles) {
        mTextList.clear();
        if (titles != null) {
            mTextList.addAll(titles);
        }
        // Reset so the next start shows the first line; a cycle already running goes on with the
        // new list.
        mCurrentId = -1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the first line at once and the next after each still time.
     */
    public void startAutoScroll() {
        // Removes any pending post first, so repeated starts never run two cycles at once.
        stopAutoScroll();
        // Only lists with more than one line keep cycling; a single line is shown once and stays.
        mScrolling = mTextList.size() > 1;
        // Run directly instead of posted, so the first line appears at once.
        mScroll.run();
    }

    public void stopAutoScroll() {
        mScrolling = false;
        mHandler.removeCallbacks(mScroll);
    }
}
