package com.evdatro.android.widget.refresh.api;

import com.evdatro.android.widget.refresh.listener.OnLoadMoreListener;
import com.evdatro.android.widget.refresh.listener.OnRefreshListener;

/** 刷新布局 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /**
     * Shows the refreshing state and calls the refresh listener, as a pull would.
     */
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /**
     * Ends the refresh and marks that there is no more data to load.
     */
    RefreshLayout finishRefreshWithNoMoreData();

    /**
     * Ends loading and marks that there is no more data to load.
     */
    RefreshLayout finishLoadMoreWithNoMoreData();
}
