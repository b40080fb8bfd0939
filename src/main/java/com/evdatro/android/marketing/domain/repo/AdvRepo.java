/*
 * Contract for advert data: a yes/no check for a user and an advert type, and loading a type's
 * adverts for a credential, or a ModelError.
 */
package com.evdatro.android.marketing.domain.repo;

import com.evdatro.android.marketing.domain.repo.resp.AdvItem;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import java.util.List;

public interface AdvRepo {
    boolean inOneDay(CurrentUserID currentUserID, String type);

    Result<ModelError, List<AdvItem>> showAdv(UserCredential userCredential, String type);
}

