package com.evdatro.android.widget.refresh.constant;

/**
 * States of a SmartRefreshLayout, reported to its header and footer.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading
}
