/*
 * Fetches page sections by page code through the balance repository, passing the request along
 * with the current user's credential from the session.
 */
package com.evdatro.android.payment.wallet.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.bill.ByPageCodeRequest;
import com.evdatro.android.payment.wallet.domain.values.cms.SectionInfo;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface GpBalanceService extends SupportServiceComponent {
    default Result<ModelError, SectionInfo> querySectionsByPageCode(ByPageCodeRequest byPageCodeRequest) {
        return Session.currentUserCredential().flatMap(cu -> {
            // Relies on buildBalanceRepo(), which in ApplicationService returns a cached
            // repository despite its name.
            return buildBalanceRepo().querySectionsByPageCode(cu,byPageCodeRequest);
        });
    }
}
