/*
 * Receives the layout where a refresh began, so the handler can call finishRefresh on it.
 */
package com.evdatro.android.widget.refresh.listener;

import androidx.annotation.NonNull;

import com.evdatro.android.widget.refresh.api.RefreshLayout;

/** 刷新监听器 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
