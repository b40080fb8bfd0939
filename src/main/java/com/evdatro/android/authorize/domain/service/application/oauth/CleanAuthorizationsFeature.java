/*
 * Asks the local repository to clear stored authorizations, logging begin and end; a failure is
 * logged and passed on as the left result.
 */
package com.evdatro.android.authorize.domain.service.application.oauth;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface CleanAuthorizationsFeature extends ServiceComponent{

    default Result<ModelError, Nothing> clearAllAuthorizations() {
        return logService.logM_("Feature Begin: clearAllAuthorizations")
                .flatMap(nothing -> oauthLocalRepo().clearAllAuthorizations())
                .flatMap(__ -> logService.logM_("Feature Done: clearAllAuthorizations"))
                .mapLeft(e -> logService.log("Feature Failed: clearAllAuthorizations, err: " + e, e));
    }
}
