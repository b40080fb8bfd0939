/*
 * Receives the layout with both its previous and new RefreshState, so a handler can react to
 * particular transitions, not only the current state.
 */
package com.evdatro.android.widget.refresh.listener;

import androidx.annotation.NonNull;

import com.evdatro.android.widget.refresh.api.RefreshLayout;
import com.evdatro.android.widget.refresh.constant.RefreshState;

/** 刷新状态改变监听器 */
public interface OnStateChangedListener {
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
