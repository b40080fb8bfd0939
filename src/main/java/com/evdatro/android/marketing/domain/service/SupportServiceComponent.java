package com.evdatro.android.marketing.domain.service;

import com.evdatro.android.marketing.domain.repo.AdvRepo;
import com.evdatro.android.marketing.domain.repo.ClipboardRepo;

/**
 * The repos that the default methods of the service interfaces call.
 */
public interface SupportServiceComponent {
    AdvRepo adRepo();

    ClipboardRepo clipboardRepo();
}
