/*
 * Declares the app-upgrade check in two forms, one without a credential and one that also sends a
 * UserCredential. Both take the same CheckVersionRequest and yield an UpdateInfoBean or a
 * ModelError.
 */
package com.evdatro.android.login.domain.repo;

import com.evdatro.android.login.domain.value.CheckVersionRequest;
import com.evdatro.android.login.domain.value.UpdateInfoBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface UpdateRepo {

    Result<ModelError, UpdateInfoBean> appUpgrade(CheckVersionRequest request);

  Result<ModelError, UpdateInfoBean> appUpgradeAuth(UserCredential credential, CheckVersionRequest request);
}
