/*
 * Holds the Android context and hands out the ad and clipboard repositories used by the service
 * interfaces' default methods, creating each one on first request and reusing it afterwards.
 */
package com.evdatro.android.marketing.domain.service;

import android.content.Context;

import com.evdatro.android.marketing.domain.repo.AdvRepo;
import com.evdatro.android.marketing.domain.repo.ClipboardRepo;
import com.evdatro.android.marketing.domain.repo.FacebookRepo;
import com.evdatro.android.marketing.domain.repo.impl.AdvRepoImpl;
import com.evdatro.android.marketing.domain.repo.impl.ClipboardRepoImpl;

public class ApplicationService implements FacebookService, AdService, ClipboardService {

    private FacebookRepo facebookRepo;
    private AdvRepo adRepo;
    private ClipboardRepo clipboardRepo;
    public Context mContext;

    public ApplicationService(Context context) {
        this.mContext = context;
    }

    @Override
    public AdvRepo adRepo() {
        // Built on first call with the stored context; later calls return the same instance.
        if (adRepo == null) {
            adRepo = new AdvRepoImpl(mContext);
        }
        return adRepo;
    }

    @Override
    public ClipboardRepo clipboardRepo() {
        if (clipboardRepo == null) {
            clipboardRepo = new ClipboardRepoImpl();
        }
        return clipboardRepo;
    }
}
