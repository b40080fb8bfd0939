/*
 * Default methods take the current user's credential or id from Session and pass it to the ad
 * repository, so a session failure stops before any repository call.
 */
package com.evdatro.android.marketing.domain.service;

import com.evdatro.android.marketing.domain.repo.resp.AdvItem;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

import java.util.List;

interface AdService extends SupportServiceComponent {
    default Result<ModelError, List<AdvItem>> showAdv(String type) {
        return Session.currentUserCredential().flatMap(userCredential -> adRepo().showAdv(userCredential, type));
    }

    default boolean inOneDay(String type) {
        // Without a current user id this returns true, so callers treat the ad as already shown.
        return Session.currentUserId().flatMap(currentUserID -> Result.lift(adRepo().inOneDay(currentUserID, type)))
                .getOrElse(() -> true);
    }
}
