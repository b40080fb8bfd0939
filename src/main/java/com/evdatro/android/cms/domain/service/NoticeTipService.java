/*
 * Fetches the notice tip for the current user by taking the session's user credential and, through
 * flatMap on that Result, handing it to the notice tip repository.
 */
package com.evdatro.android.cms.domain.service;

import com.evdatro.android.cms.domain.repo.impl.dto.NoticeTip;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface NoticeTipService extends SupportServiceComponent {
    default Result<ModelError, NoticeTip> queryNoticeTip() {
        return Session.currentUserCredential()
                .flatMap(userCredential -> noticeTipRepo().queryNotice(userCredential));
    }

}
