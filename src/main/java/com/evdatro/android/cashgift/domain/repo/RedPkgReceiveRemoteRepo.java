/*
 * Declares the single remote call for receiving a red packet. It takes the user's credential and a
 * receive request and returns either a ModelError or the receive result bean.
 */
package com.evdatro.android.cashgift.domain.repo;

import com.evdatro.android.cashgift.domain.value.RedPkgReceiveBean;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface RedPkgReceiveRemoteRepo {

	Result<ModelError, RedPkgReceiveBean> redPkgReceiveRequest(UserCredential userCredential, RedPkgReceiveRequest redPkgReceiveRequest);
}
