package com.evdatro.android.hundun.dto.paylater;

/**
 * Plain response DTO; it does not implement Serializable.
 */
public class PayLaterUpgradeTask {
    /**
     * 任务 Logo 图片的 url
     */
    public String logo;
    // 任务标题
    public String title;
    // 任务跳转页面（完整路由）
    public String route;
    // 任务完成状态
    public PayLaterUpgradeTaskState state;
}
