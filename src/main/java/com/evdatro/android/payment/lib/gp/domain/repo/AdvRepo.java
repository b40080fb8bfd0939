/*
 * The contract for loading the advertisement list with a user's credentials, returning either a
 * ModelError or the items, and for a once-per-day check keyed by the current user's id.
 */
package com.evdatro.android.payment.lib.gp.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.lib.gp.domain.repo.rsp.AdvItem;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.List;

public interface AdvRepo {
    Result<ModelError,List<AdvItem>> showAdv(UserCredential userCredential);

    boolean inOneDay(CurrentUserID currentUserID);

}
