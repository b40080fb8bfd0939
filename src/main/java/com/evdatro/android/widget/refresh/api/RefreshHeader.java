package com.evdatro.android.widget.refresh.api;

/** 头部刷新组件 */
public interface RefreshHeader extends RefreshInternal {}
