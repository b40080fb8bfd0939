package com.evdatro.android.widget.refresh.api;

import android.view.View;

/** 滚动边界决策器 */
public interface ScrollBoundaryDecider {
    /**
     * 是否可以下拉刷新
     * @param content 内容视图（Content View）
     * @return true 内容视图不能滚动到顶部 false 内容视图可以滚动到顶部
     */
    boolean canRefresh(View content);

    /**
     * 是否可以继续加载更多
     * @param content 内容视图（Content View）
     * @return true 内容视图不能滚动到底部 false 内容视图可以滚动到底部
     */
    boolean canLoadMore(View content);
}
