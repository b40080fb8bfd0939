/*
 * Declares the remote calls on the sending side of red packets: an initialisation call with a
 * white-list request, the send itself, and a cover query. The cover query's result maps string
 * keys to cover data. Every method takes the user's credential first and returns a Result with
 * ModelError on the left.
 */
package com.evdatro.android.cashgift.domain.repo;

import com.evdatro.android.cashgift.domain.value.CoverPoly;
import com.evdatro.android.cashgift.domain.value.RedPkgCoverReq;
import com.evdatro.android.cashgift.domain.value.RedPkgInitBean;
import com.evdatro.android.cashgift.domain.value.RedpgkSendBean;
import com.evdatro.android.cashgift.domain.value.RedpgkSendRequest;
import com.evdatro.android.cashgift.domain.value.WhiteListRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.Map;

public interface RedPkgSendRemoteRepo {

	Result<ModelError, RedPkgInitBean> redPkgInit(UserCredential userCredential, WhiteListRequest request);

	Result<ModelError, RedpgkSendBean> redPkgSend(UserCredential userCredential, RedpgkSendRequest request);

	Result<ModelError, Map<String, CoverPoly>> redPkgCoverQuery(UserCredential userCredential, RedPkgCoverReq redPkgCoverReq);
}
