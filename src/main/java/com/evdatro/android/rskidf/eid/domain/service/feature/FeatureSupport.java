/*
 * Gives VerifyService's default method the remote repository it sends verification requests to.
 */
package com.evdatro.android.rskidf.eid.domain.service.feature;

import com.evdatro.android.rskidf.eid.domain.repo.VerifyEidRemoteRepo;

interface FeatureSupport {
    VerifyEidRemoteRepo verifyEidRemoteRepo();
}
