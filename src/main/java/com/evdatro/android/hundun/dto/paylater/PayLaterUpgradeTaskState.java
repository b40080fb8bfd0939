/*
 * Completion state of one upgrade task: finished or not finished.
 */
package com.evdatro.android.hundun.dto.paylater;

/**
 * 任务完成状态
 */
public enum PayLaterUpgradeTaskState {
    Finished,
    NotFinished
}
