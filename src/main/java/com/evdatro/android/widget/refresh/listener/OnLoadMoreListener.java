/*
 * Receives the layout where loading more began, so the handler can call finishLoadMore on it.
 */
package com.evdatro.android.widget.refresh.listener;

import androidx.annotation.NonNull;

import com.evdatro.android.widget.refresh.api.RefreshLayout;

/** 加载更多监听器 */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
