/*
 * Queries, locks and unlocks an SVA status and fetches the identify items for a business type,
 * each using the current credential with svaLockRepo(). The three status methods map the
 * repository's statusCode string to SvaStatus by exact match on "BLOCKED" and "ACTIVATED". They
 * differ only in the fallback for any other text, including null.
 */
package com.evdatro.android.profile.domain.service;

import android.text.TextUtils;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.value.SvaStatus;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface SvaLockService extends SupportServiceComponent {
    default Result<ModelError, SvaStatus> querySvaStatus() {
        return Session.currentUserCredential().flatMap(credential -> svaLockRepo().querySvaStatus(credential))
                .map(e -> {
                    // TextUtils.equals returns false when one side is null and the other is a
                    // literal, so a null statusCode matches neither literal and reaches the
                    // fallback.
                    if (TextUtils.equals("BLOCKED", e.statusCode)) {
                        return SvaStatus.BLOCKED;
                    } else if (TextUtils.equals("ACTIVATED", e.statusCode)) {
                        return SvaStatus.ACTIVATED;
                    }
                    // An unrecognised code from a plain query becomes UNNORMAL; for example, a
                    // null statusCode ends here.
                    return SvaStatus.UNNORMAL;
                });
    }

    /**
     * bussType is forwarded unchanged, and the repository's IdentifyHint is returned without
     * mapping.
     */
    default Result<ModelError, IdentifyHint> identityItemQuery(String bussType) {
        return Session.currentUserCredential().flatMap(credential -> svaLockRepo().identityItemQuery(credential, bussType));
    }

    default Result<ModelError, SvaStatus> lockSva(String code) {
        return Session.currentUserCredential().flatMap(credential -> svaLockRepo().lockSva(credential, code))
                .map(e -> {
                    if (TextUtils.equals("BLOCKED", e.statusCode)) {
                        return SvaStatus.BLOCKED;
                    } else if (TextUtils.equals("ACTIVATED", e.statusCode)) {
                        return SvaStatus.ACTIVATED;
                    }
                    // After a lock call, unrecognised text is reported as BLOCKED rather than
                    // UNNORMAL, so the result follows the requested action.
                    return SvaStatus.BLOCKED;
                });

    }

    default Result<ModelError, SvaStatus> unLockSva(String code) {
        return Session.currentUserCredential().flatMap(credential -> svaLockRepo().unLockSva(credential, code))
                .map(e -> {
                    if (TextUtils.equals("BLOCKED", e.statusCode)) {
                        return SvaStatus.BLOCKED;
                    } else if (TextUtils.equals("ACTIVATED", e.statusCode)) {
                        return SvaStatus.ACTIVATED;
                    }
                    // In the same way, an unrecognised code after an unlock call is reported as
                    // ACTIVATED.
                    return SvaStatus.ACTIVATED;
                });
    }


}
