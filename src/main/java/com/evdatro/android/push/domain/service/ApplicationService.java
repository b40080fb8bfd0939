/*
 * Supplies the PushService defaults with a PushRepoImpl that is created on first use and then
 * reused by this instance.
 */
package com.evdatro.android.push.domain.service;

import com.evdatro.android.push.domain.repo.PushRepo;
import com.evdatro.android.push.domain.repo.impl.PushRepoImpl;

public class ApplicationService implements PushService {
    private PushRepo pushRepo;

    @Override
    public PushRepo pushRepo() {
        if (pushRepo == null) {
            pushRepo = new PushRepoImpl();
        }
        return pushRepo;
    }
}
