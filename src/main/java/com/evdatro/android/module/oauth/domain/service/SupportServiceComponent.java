/*
 * Declares the four repository accessors that the service interfaces' default methods call; the
 * implementing class decides how each repository is created and kept.
 */
package com.evdatro.android.module.oauth.domain.service;

import com.evdatro.android.module.oauth.domain.repo.FacebookRepo;
import com.evdatro.android.module.oauth.domain.repo.GoogleRepo;
import com.evdatro.android.module.oauth.domain.repo.HuaWeiRepo;
import com.evdatro.android.module.oauth.domain.repo.TwitterRepo;

public interface SupportServiceComponent {
    FacebookRepo facebookRepo();

    GoogleRepo googleRepo();

    HuaWeiRepo huaWeiRepo();

    TwitterRepo twitterRepo();
}
