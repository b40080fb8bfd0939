/*
 * Looks up the current credential from Session and parses the short code with it; a missing
 * credential returns that error without calling the repository.
 */
package com.evdatro.android.marketing.domain.service;

import com.evdatro.android.marketing.domain.value.ClipboardData;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

interface ClipboardService extends SupportServiceComponent {
    default Result<ModelError, ClipboardData> parse(String shortCode) {
        return Session.currentUserCredential().flatMap(userCredential -> clipboardRepo().shortcodeParse(userCredential, shortCode));
    }
}
