/*
 * Declares the contract that turns a short code, for a given user's credential, into clipboard
 * dialog data or a model error.
 */
package com.evdatro.android.marketing.domain.repo;

import com.evdatro.android.marketing.domain.value.ClipboardData;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface ClipboardRepo {
    Result<ModelError, ClipboardData> shortcodeParse(UserCredential userCredential, String shortCode);
}
