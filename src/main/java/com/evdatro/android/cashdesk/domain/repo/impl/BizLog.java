/*
 * Exposes one static LogService for ModelError values, created at class load with a fixed cash
 * desk tag.
 */
package com.evdatro.android.cashdesk.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;

public final class BizLog {
    public static final LogService<ModelError> log = new DefaultLogService<ModelError>("PAYBY_CASH_DESK");
}
