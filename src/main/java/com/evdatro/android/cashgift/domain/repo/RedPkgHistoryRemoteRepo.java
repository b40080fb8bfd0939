/*
 * Declares the remote red packet history lookups. The received list and the sent list take the
 * same request type, and the detail query takes its own request. Each call takes the user's
 * credential and returns either a ModelError or the matching response bean.
 */
package com.evdatro.android.cashgift.domain.repo;

import com.evdatro.android.cashgift.domain.value.RedPkgDetailBean;
import com.evdatro.android.cashgift.domain.value.RedPkgDetailRequest;
import com.evdatro.android.cashgift.domain.value.RedPkgHistoryRequest;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveHistoryBean;
import com.evdatro.android.cashgift.domain.value.RedPkgSendHistoryBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface RedPkgHistoryRemoteRepo {

	Result<ModelError, RedPkgReceiveHistoryBean> redPkgReceiveList(UserCredential userCredential, RedPkgHistoryRequest redPkgHistoryRequest);

	Result<ModelError, RedPkgSendHistoryBean> redPkgSendList(UserCredential userCredential, RedPkgHistoryRequest redPkgHistoryRequest);

	Result<ModelError, RedPkgDetailBean> requestRedPkgDetail(UserCredential userCredential, RedPkgDetailRequest redPkgDetailRequest);
}
