package com.evdatro.android.widget.refresh.api;

/** 底部刷新组件 */
public interface RefreshFooter extends RefreshInternal {
    /**
     * 设置完成是否全部刷新
     *
     * @param noMoreData 无更多数据
     * @return 如果成功代表 底部样式 支持切换无更多数据的状态 true 支持 false 不支持
     */
    boolean setNoMoreData(boolean noMoreData);
}
