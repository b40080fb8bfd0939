/*
 * Wraps the list of upgrade tasks returned in one response.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.util.List;

public class PayLaterUpgradeTaskList {
    public List<PayLaterUpgradeTask> tasks;
}
