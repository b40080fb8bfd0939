/*
 * Supplies the repository that LiveService's default methods call into.
 */
package com.evdatro.android.rskidf.live.domain.service.feature;

import com.evdatro.android.rskidf.live.domain.repo.VerifyLiveRepo;

interface FeatureSupport {
    VerifyLiveRepo verifyLiveRepo();
}
