package com.evdatro.android.payment.lib.gp.domain.service;

import com.evdatro.android.payment.lib.gp.domain.repo.AdvRepo;
import com.evdatro.android.payment.lib.gp.domain.repo.CalExchangeRepo;

/**
 * The repos that the default methods of the service interfaces call.
 */
public interface SupportServiceComponent {
    CalExchangeRepo calExchangeRepo();

    AdvRepo gpAdvRepo();
}
