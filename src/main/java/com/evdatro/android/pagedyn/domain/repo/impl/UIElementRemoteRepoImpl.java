/*
 * Gets static UI element maps and page versions from CGS endpoints, either synchronously or
 * through callbacks. Each element load picks the authenticated endpoint when a credential is
 * present and the unauthenticated one otherwise. A response body becomes a StaticUIElement, and a
 * missing body becomes an IllegalStateException error. asyncQueryPageVersion only calls the
 * network when this repo's own KVStore has no timestamp for the key, or when the stored timestamp
 * is more than a day old. Callback results go to the Satan on success; failures are printed and
 * written to the shared log service. The Result these async methods return only reflects what CGS
 * reports when the call is issued.
 */
package com.evdatro.android.pagedyn.domain.repo.impl;

import android.content.Context;
import android.util.Log;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.CGSCallback;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.pagedyn.domain.repo.UIElementRemoteRepo;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.PageVersionReq;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.PageVersionResp;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.StaticUIElementReq;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.StaticUIElementResp;
import com.evdatro.android.pagedyn.domain.service.ServiceComponentsSupport;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.PageVersion;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.pagedyn.domain.value.StaticUIElementKey;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

import static com.evdatro.android.unbreakable.OptionToResultMTL.toResult;
import static java.nio.charset.StandardCharsets.UTF_8;

public class UIElementRemoteRepoImpl implements UIElementRemoteRepo {
	/**
	 * The authenticated path differs from the unauthenticated one only by its extra "/auth"
	 * segment. Both take the same StaticUIElementReq.
	 */
	private static CGSEndpoint pageUIElementUnAuthUrl = CGSEndpoint.with("/cms/v1/get-ui-static-elements");
	private static CGSEndpoint pageUIElementAuthUrl = CGSEndpoint.with("/cms/v1/auth/get-ui-static-elements");
	private static CGSEndpoint pageUIElementVersionUrl = CGSEndpoint.with("/cms/v1/get-ui-static-elements-version");
	/**
	 * Holds, for each StaticUIElementKey, the time of the last successful version query. The time
	 * is stored as a decimal millisecond string in UTF-8.
	 */
	private final KVStore kvStore;

	public UIElementRemoteRepoImpl(Context context) {
		this.kvStore = new SPKVStore("UIElementRemoteRepoImpl", context);
	}

	@Override
	public Result<ModelError, StaticUIElement> loadUIStaticElement(PageID pageID,
			Option<UserCredential> userCredentialOption) {

		// If a credential is present, its value is passed to authCall; otherwise the request is
		// sent without credentials.
		if (userCredentialOption.isSome()) {
			// toResult turns an empty response body into a Left whose exception message names the
			// pageID.
			return CGS.authCall(CGSRequest.with(pageUIElementAuthUrl, StaticUIElementReq.with(pageID.value)),
					userCredentialOption.unsafeGet().value, StaticUIElementResp.class)
					.map(cgsResponse -> cgsResponse.body.map(resp -> StaticUIElement.with(resp.elements,
							PageVersion.with(resp.pageVersion))))
					.mapLeft(ModelError::fromNetworkError).flatMap(
							optionValue -> toResult(optionValue,
									() -> ModelError.fromLocalException(
											new IllegalStateException("No page found from remote: " + pageID))));
		} else {
			return CGS.unAuthCall(CGSRequest.with(pageUIElementUnAuthUrl, StaticUIElementReq.with(pageID.value)),
					StaticUIElementResp.class)
					.map(cgsResponse -> cgsResponse.body.map(resp -> StaticUIElement.with(resp.elements,
							PageVersion.with(resp.pageVersion))))
					.mapLeft(ModelError::fromNetworkError).flatMap(
							optionValue -> toResult(optionValue,
									() -> ModelError.fromLocalException(
											new IllegalStateException("No page found from remote: " + pageID))));
		}
	}

	@Override
	public Result<ModelError, Nothing> asyncQueryPageVersion(PageID pageID, StaticUIElementKey key,
			Satan<PageVersion> satan) {
		// A failed store read and a missing entry both give an empty Option. Otherwise the stored
		// time counts as expired when more than 86,400,000 ms have passed since it was written.
		Option<Boolean> optLocalExpired = Option.flatten(kvStore.get(key.value)
				.map(r -> r.map(l -> Long.parseLong(new String(l, UTF_8)))).rightValue()).map(l -> {
					long millis = 24 * 60 * 60 * 1000; // 1 day
					return System.currentTimeMillis() - l > millis;
				});
		// With no usable timestamp, the version is queried. For example, a value stored at 1,000
		// and a clock reading of 86,401,001 is expired, so the query runs.
		Boolean needReload = optLocalExpired.getOrElse(() -> true);
		if (!needReload) {
			// While the stored time is fresh, the method returns success and the Satan is never
			// called.
			return Result.liftRight(Nothing.instance);
		}
		Log.e("LIB_PAGEDYN", "need reload new page version");
		return CGS.asyncUnAuthCall(CGSRequest.with(pageUIElementVersionUrl, PageVersionReq.with(pageID.value)),
				PageVersionResp.class, (cgsResult) -> {
					Result<ModelError, PageVersion> result = cgsResult
							.map(cgsResp -> cgsResp.body.map(resp -> PageVersion.with(resp.pageVersion)))
							.mapLeft(ModelError::fromNetworkError).flatMap(
									optionValue -> toResult(optionValue,
											() -> ModelError.fromLocalException(
													new IllegalStateException("No page version from remote: " + pageID))));
					// The timestamp is written before the Satan is notified, and only on success.
					// A failed query therefore leaves the old state, and the next call tries
					// again. The result of the put is ignored.
					result.rightValue().foreach(pageVersion -> {
						kvStore.put(key.value, String.valueOf(System.currentTimeMillis()).getBytes(UTF_8));
						satan.engulf(pageVersion);
					});
					// The logged text looks like "code: C, message: M. [T]". The bracketed part is
					// left out when there is no trace code.
					result.leftValue().foreach(error -> {
						error.throwable.foreach(java.lang.Throwable::printStackTrace);
						String s = "code: " + error.code + ", message: " + error.message + ". "
								+ error.traceCode.map(trace -> "[" + trace + "]").getOrElse(() -> "");
						ServiceComponentsSupport.Holder.logService.log(s);
					});
				}).mapLeft(ModelError::fromNetworkError);

	}

	@Override
	public Result<ModelError, Nothing> asyncLoadUIStaticElement(PageID pageID,
			Option<UserCredential> userCredentialOption, Satan<StaticUIElement> satan) {

		// Uses the same credential-based endpoint choice as the synchronous loadUIStaticElement.
		if (userCredentialOption.isSome()) {
			return CGS
					.asyncAuthCall(CGSRequest.with(pageUIElementAuthUrl, StaticUIElementReq.with(pageID.value)),
							userCredentialOption.unsafeGet().value, StaticUIElementResp.class,
							staticUIElementCGSCallback(pageID, satan))
					.mapLeft(ModelError::fromNetworkError);
		} else {
			return CGS
					.asyncUnAuthCall(CGSRequest.with(pageUIElementUnAuthUrl, StaticUIElementReq.with(pageID.value)),
							StaticUIElementResp.class, staticUIElementCGSCallback(pageID, satan))
					.mapLeft(ModelError::fromNetworkError);
		}
	}

	/**
	 * Builds the callback shared by both async element loads. It converts the result the same way
	 * the synchronous load does.
	 */
	private CGSCallback<StaticUIElementResp> staticUIElementCGSCallback(PageID pageID,
			Satan<StaticUIElement> satan) {
		return (Result<CGSNetworkError, CGSResponse<StaticUIElementResp>> cgsResult) -> {
			Result<ModelError, StaticUIElement> result = cgsResult
					.map(cgsResp -> cgsResp.body.map(resp -> StaticUIElement.with(resp.elements,
							PageVersion.with(resp.pageVersion))))
					.mapLeft(ModelError::fromNetworkError).flatMap(
							optionValue -> toResult(optionValue,
									() -> ModelError.fromLocalException(
											new IllegalStateException("No page found from remote: " + pageID))));
			// The Satan is passed directly as the consumer, so it receives the element only on
			// success.
			result.rightValue().foreach(satan);
			result.leftValue().foreach(error -> {
				error.throwable.foreach(java.lang.Throwable::printStackTrace);
				String s = "code: " + error.code + ", message: " + error.message + ". "
						+ error.traceCode.map(trace -> "[" + trace + "]").getOrElse(() -> "");
				ServiceComponentsSupport.Holder.logService.log(s);
			});
		};
	}

}
