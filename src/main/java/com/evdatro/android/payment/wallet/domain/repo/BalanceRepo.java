/*
 * Fetches the sections of a CMS page, named by its page code, for the signed-in user, returning a
 * Result typed by ModelError and SectionInfo.
 */
package com.evdatro.android.payment.wallet.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.bill.ByPageCodeRequest;
import com.evdatro.android.payment.wallet.domain.values.cms.SectionInfo;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface BalanceRepo {
    Result<ModelError, SectionInfo> querySectionsByPageCode(UserCredential user, ByPageCodeRequest request);

}
