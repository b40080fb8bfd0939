/*
 * Supplies the four sign-in repositories that the Facebook, Google, HuaWei and Twitter service
 * interfaces reach through their default methods, so one instance serves all four. Each repository
 * is built on its first request and kept in a field. Later calls return that same object, so any
 * state a repository holds lasts as long as this service instance.
 */
package com.evdatro.android.module.oauth.domain.service;

import com.evdatro.android.module.oauth.domain.repo.FacebookRepo;
import com.evdatro.android.module.oauth.domain.repo.GoogleRepo;
import com.evdatro.android.module.oauth.domain.repo.HuaWeiRepo;
import com.evdatro.android.module.oauth.domain.repo.TwitterRepo;
import com.evdatro.android.module.oauth.domain.repo.impl.FacebookRepoImpl;
import com.evdatro.android.module.oauth.domain.repo.impl.GoogleRepoImpl;
import com.evdatro.android.module.oauth.domain.repo.impl.HuaWeiRepoImpl;
import com.evdatro.android.module.oauth.domain.repo.impl.TwitterRepoImpl;

public class ApplicationService implements FacebookService, GoogleService, HuaWeiService, TwitterService {
    /**
     * Null until facebookRepo() first runs; every call after that returns this same instance.
     */
    private FacebookRepo facebookRepo;

    @Override
    public FacebookRepo facebookRepo() {
        if (facebookRepo == null) {
            facebookRepo = new FacebookRepoImpl();
        }
        return facebookRepo;
    }

    private GoogleRepo googleRepo;

    @Override
    public GoogleRepo googleRepo() {
        if (googleRepo == null) {
            googleRepo = new GoogleRepoImpl();
        }
        return googleRepo;
    }

    private HuaWeiRepo huaWeiRepo;

    @Override
    public HuaWeiRepo huaWeiRepo() {
        if (huaWeiRepo == null) {
            huaWeiRepo = new HuaWeiRepoImpl();
        }
        return huaWeiRepo;
    }

    private TwitterRepo twitterRepo;

    @Override
    public TwitterRepo twitterRepo() {
        if (twitterRepo == null) {
            twitterRepo = new TwitterRepoImpl();
        }
        return twitterRepo;
    }
}
