/*
 * Footer row for a RecyclerView that shows a progress indicator and a hint text for loading,
 * finished and no-more states. initView builds a container holding a SimpleViewSwitcher and a
 * TextView, loads the default hints from string resources and starts hidden via STATE_INIT.
 * setState then picks the text and the visibility of the progress and the footer; the hint setters
 * only change what later setState calls show. The setVisibility override keeps the inner container
 * in step with the footer.
 */
package com.evdatro.android.widget.xrecycler;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.widget.view.R;

public class LoadingMoreFooter extends LinearLayout {

    public static final int STATE_HIDE = -1;
    public static final int STATE_INIT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_COMPLETE = 2;
    public static final int STATE_NOMORE = 3;

    public int mMeasuredHeight;
    private LinearLayout mContain;
    private TextView mText;
    private SimpleViewSwitcher progressCon;

    /**
     * Hint texts used by setState; defaults come from initView, and replacing one does not refresh
     * text already on screen.
     */
    private String loadingHint;
    private String noMoreHint;
    private String loadingDoneHint;

    public LoadingMoreFooter(Context context) {
        super(context);
        initView();
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public void setLoadingDoneHint(String hint) {
        loadingDoneHint = hint;
    }

    /**
     * 初始化
     */
    public void initView() {
        setGravity(Gravity.CENTER);
        // Uses RecyclerView.LayoutParams so the footer can sit as a RecyclerView child at full
        // width and content height.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContain = new LinearLayout(getContext());
        addView(mContain, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContain.setGravity(Gravity.CENTER);
        // 8 dp of vertical padding, converted with convertDpToPixel; for example at 480 dpi that
        // is 8 * 3 = 24 px.
        mContain.setPadding(0, (int) convertDpToPixel(8, getContext()), 0, (int) convertDpToPixel(8, getContext()));

        progressCon = new SimpleViewSwitcher(getContext());
        progressCon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        LayoutParams params = new LayoutParams((int) convertDpToPixel(30, getContext()), (int) convertDpToPixel(30, getContext()));
        progressBar.setLayoutParams(params);
        // setProgressView can later replace this 30 dp ProgressBar inside the same switcher.
        progressCon.setView(progressBar);
        mContain.addView(progressCon);

        mText = new TextView(getContext());
        mText.setText(getContext().getText(R.string.widget_srl_footer_loading));
        loadingHint = (String) getContext().getText(R.string.widget_srl_footer_loading);
        noMoreHint = (String) getContext().getText(R.string.widget_srl_footer_nothing);
        loadingDoneHint = (String) getContext().getText(R.string.widget_srl_footer_finish);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.dimens_10dp), 0, 0, 0);
        mText.setLayoutParams(layoutParams);
        mContain.addView(mText);
        // Begins GONE so nothing shows until a loading state is set.
        setState(STATE_INIT);
    }


    public void setProgressView(View view) {
        progressCon.setView(view);
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                progressCon.setVisibility(View.VISIBLE);
                mText.setText(loadingHint);
                setVisibility(View.VISIBLE);
                break;
            // INVISIBLE keeps the space of the progress slot so the text does not shift, while
            // STATE_NOMORE uses GONE and lets the text center alone.
            case STATE_COMPLETE:
                mText.setText(loadingDoneHint);
                progressCon.setVisibility(View.INVISIBLE);
                setVisibility(View.VISIBLE);
                break;
            case STATE_NOMORE:
                mText.setText(noMoreHint);
                progressCon.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case STATE_INIT:
                setVisibility(View.GONE);
                break;
            // Only this state hides the inner container explicitly; any later visible state shows
            // it again through the setVisibility override.
            case STATE_HIDE:
                setVisibility(View.GONE);
                mContain.setVisibility(View.GONE);
                break;
            // Unknown state values leave the footer unchanged.
            default:
                break;
        }

    }

    /**
     * Scales dp by densityDpi / 160 (DENSITY_DEFAULT); at 320 dpi, 30 dp gives 60 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources resources = context.getResources();
        return resources.getDisplayMetrics();
    }

    /**
     * mContain is null until initView creates it, hence the check.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mContain != null) {
            mContain.setVisibility(visibility);
        }
    }

}
