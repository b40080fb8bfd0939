/*
 * Holds a context set by init and builds the once-only event repository from it on first request,
 * then reuses that repository.
 */
package com.evdatro.android.module.advertise.domain.service;

import android.content.Context;

import com.evdatro.android.module.advertise.domain.repo.EventOnceRepo;
import com.evdatro.android.module.advertise.domain.repo.impl.EventOnceRepoImpl;

public class ApplicationService {
    private Context mContext;
    EventOnceRepo eventOnceRepo;


    public void init(Context context) {
        this.mContext = context;
    }

    /**
     * Call init first: the repository is built with whatever context is stored at the first call.
     */
    public EventOnceRepo eventOnceRepo() {
        if (eventOnceRepo == null) {
            eventOnceRepo = new EventOnceRepoImpl(mContext);
        }
        return eventOnceRepo;
    }
}
