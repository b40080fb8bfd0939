package com.evdatro.android.widget.refresh.api;

/** 二级刷新监听器 */
public interface OnTwoLevelListener {
    /**
     * 进入二级状态回调
     *
     * @return 返回 false 拒绝进入二级状态
     */
    boolean onTwoLevel(RefreshLayout refreshLayout);
}
