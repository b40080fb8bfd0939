/*
 * Account-logout operations for the signed-in user: each default method fetches the current
 * credential from Session and flatMaps it into the same-named method of userLogoutRepo(), passing
 * the request too when the method takes one. The repository is supplied by the implementing class,
 * so this interface keeps no state and imposes no call order of its own. Results come back as the
 * repository's Result, with ModelError on the error side.
 */
package com.evdatro.android.profile.domain.service;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.hundun.dto.delete.CheckLogoutRsp;
import com.evdatro.android.profile.domain.entity.IdentifyMethodsRequest;
import com.evdatro.android.hundun.dto.delete.LogoutRequest;
import com.evdatro.android.hundun.dto.delete.LogoutRsp;
import com.evdatro.android.hundun.dto.delete.QueryBalanceRsp;
import com.evdatro.android.hundun.dto.delete.QueryReasonRsp;
import com.evdatro.android.hundun.dto.delete.SaveReasonRequest;
import com.evdatro.android.profile.domain.entity.SaveReasonRsp;
import com.evdatro.android.hundun.dto.delete.UserLogoutRsp;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface UserLogoutService extends SupportServiceComponent {

	/**
	 * Methods without a request parameter send only the credential, so the repository has nothing
	 * but the current user to work from.
	 */
	default Result<ModelError, UserLogoutRsp> logoutInit() {
		return Session.currentUserCredential().flatMap(userCredential -> userLogoutRepo().logoutInit(userCredential));
	}

	default Result<ModelError, QueryReasonRsp> queryReason() {
		return Session.currentUserCredential().flatMap(userCredential -> userLogoutRepo().queryReason(userCredential));
	}

	default Result<ModelError, SaveReasonRsp> saveReason(SaveReasonRequest request) {
		return Session.currentUserCredential()
				.flatMap(userCredential -> userLogoutRepo().saveReason(userCredential, request));
	}

	default Result<ModelError, CheckLogoutRsp> checkLogout() {
		return Session.currentUserCredential()
				.flatMap(userCredential -> userLogoutRepo().checkLogout(userCredential));
	}

	default Result<ModelError, QueryBalanceRsp> queryBalance() {
		return Session.currentUserCredential()
				.flatMap(userCredential -> userLogoutRepo().queryBalance(userCredential));
	}

	/**
	 * Unlike most methods here, the request and response types come from packages other than the
	 * hundun delete DTOs.
	 */
	default Result<ModelError, IdentifyHint> identifyMethods(IdentifyMethodsRequest request) {
		return Session.currentUserCredential()
				.flatMap(userCredential -> userLogoutRepo().identifyMethods(userCredential, request));
	}

	default Result<ModelError, LogoutRsp> logout(LogoutRequest request) {
		return Session.currentUserCredential()
				.flatMap(userCredential -> userLogoutRepo().logout(userCredential, request));
	}
}
