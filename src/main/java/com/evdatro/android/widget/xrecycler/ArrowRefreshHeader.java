/*
 * Shows a small spinner in a full-width row whose layout height is the visible part of the header,
 * starting at zero. onMove grows or shrinks that height with the pull and switches between normal
 * and release-to-refresh around the full height. releaseAction either starts refreshing at full
 * height or collapses the row. refreshComplete collapses it and returns to normal.
 */
package com.evdatro.android.widget.xrecycler;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh header of XRecyclerView: its visible height follows the pull, and a pull past
 * its full height starts the refresh on release.
 */
class ArrowRefreshHeader extends LinearLayout implements BaseRefreshHeader {

    private final int mMeasuredHeight;
    private int mState = STATE_NORMAL;

    ArrowRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Full header height, 56 dp in pixels; a release only starts a refresh once the pull has
        // gone past it.
        mMeasuredHeight = (int) LoadingMoreFooter.convertDpToPixel(56, context);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 keeps the header hidden until it is pulled.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    int getState() {
        return mState;
    }

    void setState(int state) {
        mState = state;
        if (state == STATE_REFRESHING) {
            setVisibleHeight(mMeasuredHeight);
        }
    }

    int getVisibleHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The layout height doubles as the visible height; it reads 0 before any layout params are
        // set.
        return lp == null ? 0 : lp.height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Never negative, so pushing up past closed leaves the height at zero.
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    @Override
    public void onMove(float delta) {
        // Ignores upward moves while already closed, so ordinary scrolling does not touch a hidden
        // header.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // Only states valued at most STATE_RELEASE_TO_REFRESH follow the pull; while
            // refreshing or done, the height changes but the state stays.
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                mState = getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL;
            }
        }
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        // Returns true only when this release started the refresh. A release during an ongoing
        // refresh snaps the header back to full height and returns false.
        if (mState == STATE_RELEASE_TO_REFRESH) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        if (mState != STATE_REFRESHING) {
            setVisibleHeight(0);
        } else {
            setVisibleHeight(mMeasuredHeight);
        }
        return isOnRefresh;
    }

    @Override
    public void refreshComplete() {
        // Passes through the done state and ends as normal, ready for the next pull.
        mState = STATE_DONE;
        setVisibleHeight(0);
        mState = STATE_NORMAL;
    }
}
