/*
 * Implements the three history lookups as authenticated CGS calls. Each sends its request to its
 * own endpoint, with the access key and token read from the user's credential. All three share one
 * pipeline: call failures become network ModelErrors first, then the body is taken inside
 * Result.trying, so an exception there becomes a local ModelError. The two list calls post the
 * same request type to different endpoints.
 */
package com.evdatro.android.cashgift.domain.repo.impl;

import com.evdatro.android.cashgift.domain.repo.RedPkgHistoryRemoteRepo;
import com.evdatro.android.cashgift.domain.value.RedPkgDetailBean;
import com.evdatro.android.cashgift.domain.value.RedPkgDetailRequest;
import com.evdatro.android.cashgift.domain.value.RedPkgHistoryRequest;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveHistoryBean;
import com.evdatro.android.cashgift.domain.value.RedPkgSendHistoryBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public class RedPkgHistoryRemoteRepoImpl implements RedPkgHistoryRemoteRepo {

	@Override
	public Result<ModelError, RedPkgDetailBean> requestRedPkgDetail(UserCredential userCredential, RedPkgDetailRequest redPkgDetailRequest) {

		// Errors are mapped before the body is read, so failing to extract the body reports a
		// local-exception error rather than a network error. The credential is not checked: a null
		// one throws before the call, because its key and token are dereferenced eagerly.
		return CGS.authCall(
			CGSRequest.with(CGSEndpoint.with("/socialpay/v2/redpkg/order/detail"), redPkgDetailRequest),
			Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)),
			RedPkgDetailBean.class
		).mapLeft(ModelError::fromNetworkError).flatMap(response -> Result.trying(() -> response.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
	}

	@Override
	public Result<ModelError, RedPkgReceiveHistoryBean> redPkgReceiveList(UserCredential userCredential, RedPkgHistoryRequest redPkgHistoryRequest) {

		// Same pipeline as the detail lookup, against the received-list endpoint, decoding into
		// the received-history bean.
		return CGS.authCall(
			CGSRequest.with(CGSEndpoint.with("/socialpay/v2/redpkg/receive/list"), redPkgHistoryRequest),
			Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)),
			RedPkgReceiveHistoryBean.class
		).mapLeft(ModelError::fromNetworkError).flatMap(response -> Result.trying(() -> response.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
	}

	@Override
	public Result<ModelError, RedPkgSendHistoryBean> redPkgSendList(UserCredential userCredential, RedPkgHistoryRequest redPkgHistoryRequest) {

		// Same pipeline again, against the sent-list endpoint, decoding into the sent-history
		// bean.
		return CGS.authCall(
			CGSRequest.with(CGSEndpoint.with("/socialpay/v2/redpkg/send/list"), redPkgHistoryRequest),
			Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)),
			RedPkgSendHistoryBean.class
		).mapLeft(ModelError::fromNetworkError).flatMap(response -> Result.trying(() -> response.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
	}
}
