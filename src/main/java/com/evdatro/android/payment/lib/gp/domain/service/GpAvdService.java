/*
 * Default methods that look up the current session's credential or user id and pass it to the
 * advertisement repository from gpAdvRepo().
 */
package com.evdatro.android.payment.lib.gp.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.lib.gp.domain.repo.rsp.AdvItem;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

import java.util.List;

public interface GpAvdService extends SupportServiceComponent {


    default Result<ModelError, List<AdvItem>> showAdv() {
        return Session.currentUserCredential().flatMap(
                authToken -> this.gpAdvRepo().showAdv(authToken)
        );
    }

    default boolean inOneDay() {
        // When there is no current user id, the result is true, so callers such as AdvPresenter
        // treat the ad as already shown today and make no request.
        return Session.currentUserId().flatMap(
                userID -> Result.lift(gpAdvRepo().inOneDay(userID))
        ).getOrElse(() -> true);

    }

}
