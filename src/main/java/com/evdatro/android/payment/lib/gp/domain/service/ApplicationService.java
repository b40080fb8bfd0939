/*
 * Lombok-built service that supplies the repositories behind the default methods of
 * CalExChangeService and GpAvdService. Each repository is created on its first request when the
 * builder did not set one, and is then reused.
 */
package com.evdatro.android.payment.lib.gp.domain.service;

import android.content.Context;

import com.evdatro.android.payment.lib.gp.domain.repo.AdvRepo;
import com.evdatro.android.payment.lib.gp.domain.repo.CalExchangeRepo;
import com.evdatro.android.payment.lib.gp.domain.repo.impl.AdvRepoImpl;
import com.evdatro.android.payment.lib.gp.domain.repo.impl.CalExchangeRepoImpl;

import lombok.Builder;

@Builder(builderClassName = "ApplicationServiceBuilder")
public final class ApplicationService implements CalExChangeService, GpAvdService {

    private CalExchangeRepo calExchangeRepo;

    private AdvRepo gpAdvRepo;

    /**
     * Passed to AdvRepoImpl only when gpAdvRepo() first creates it, so it has to be set before
     * that call to have any effect.
     */
    public Context mContext;

    @Override
    public CalExchangeRepo calExchangeRepo() {
        if (this.calExchangeRepo == null) {
            this.calExchangeRepo = new CalExchangeRepoImpl();
        }
        return this.calExchangeRepo;
    }

    @Override
    public AdvRepo gpAdvRepo() {
        if (this.gpAdvRepo == null) {
            this.gpAdvRepo = new AdvRepoImpl(mContext);
        }
        return this.gpAdvRepo;
    }
}
