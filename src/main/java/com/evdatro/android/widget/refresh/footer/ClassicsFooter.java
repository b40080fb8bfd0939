/*
 * Drives a load-more footer view from the calls the refresh layout makes on it. State changes set
 * the text, the start of the animation shows the spinner, and finishing hides the spinner and
 * shows the finished text. The no-more-data flag, set through setNoMoreData, overrides all of
 * these: while it is set, the text stays on the nothing-more message and the spinner stays hidden.
 * Only the Translate spinner style is offered and horizontal drags are declined, so the drag and
 * move callbacks are left empty.
 */
package com.evdatro.android.widget.refresh.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evdatro.android.widget.refresh.api.RefreshFooter;
import com.evdatro.android.widget.refresh.api.RefreshKernel;
import com.evdatro.android.widget.refresh.api.RefreshLayout;
import com.evdatro.android.widget.refresh.constant.RefreshState;
import com.evdatro.android.widget.refresh.constant.SpinnerStyle;
import com.evdatro.android.widget.view.R;

/**
 * Load-more footer: a spinner and a line of text that follows the layout's state.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final TextView mTitleText;
    private final ProgressBar mProgress;
    /**
     * False until setNoMoreData(true); while true, onStateChanged, onStartAnimator and onFinish
     * leave the view as setNoMoreData last set it.
     */
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 16dp in pixels for the current density, used as top and bottom padding; half of it (8dp)
        // separates the text from the spinner.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleText.setPadding(padding / 2, 0, 0, 0);
        mTitleText.setText(R.string.widget_srl_footer_pulling);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a real change, so repeating the same value does not reset text the state
        // callbacks have set; returns true in every case.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mProgress.setVisibility(GONE);
            mTitleText.setText(noMoreData ? R.string.widget_srl_footer_nothing : R.string.widget_srl_footer_pulling);
        }
        return true;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /**
     * @param primaryColors background colour, then text colour
     */
    @Override
    public void setPrimaryColors(int... primaryColors) {
        if (primaryColors.length > 0) {
            setBackgroundColor(primaryColors[0]);
        }
        if (primaryColors.length > 1) {
            mTitleText.setTextColor(primaryColors[1]);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
        // With no more data the spinner stays hidden even while the layout animates.
        if (!mNoMoreData) {
            mProgress.setVisibility(VISIBLE);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Hides the spinner whether or not the load succeeded; success is not read, and 0 is
        // returned in every case.
        mProgress.setVisibility(GONE);
        if (!mNoMoreData) {
            mTitleText.setText(R.string.widget_srl_footer_finish);
        }
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        // Only the three load states change the text; None, the refresh states and the rest keep
        // whatever text was last set, such as the finished text.
        switch (newState) {
            case PullUpToLoad:
                mTitleText.setText(R.string.widget_srl_footer_pulling);
                break;
            case ReleaseToLoad:
                mTitleText.setText(R.string.widget_srl_footer_release);
                break;
            case Loading:
                mTitleText.setText(R.string.widget_srl_footer_loading);
                break;
            default:
                break;
        }
    }
}
