package com.evdatro.android.marketing.domain.service;

import android.content.Context;

import com.evdatro.android.marketing.domain.repo.FacebookRepo;

/**
 * Keeps the application context that Marketing.init passes in.
 */
public class ApplicationService implements FacebookService {

    private FacebookRepo facebookRepo;
    public Context mContext;

    public ApplicationService(Context context) {
        this.mContext = context;
    }


}
