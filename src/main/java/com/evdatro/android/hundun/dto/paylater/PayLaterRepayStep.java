package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;

/**
 * 还款步骤：步骤标题 + 处理状态 + 处理时间
 */

public class PayLaterRepayStep implements Serializable {
    /**
     * All four fields stay as received strings or enum; no time parsing happens here.
     */
    public String title;// 步骤标题
    public String subTitle;// 步骤描述
    public PayLaterRepayStepHandleState handleState;// 处理状态
    public String handleTime;// 处理时间（该处理是该时间发起的）
}
