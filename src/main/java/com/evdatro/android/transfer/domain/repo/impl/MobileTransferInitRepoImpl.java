/*
 * Makes three authenticated requests: starting a transfer to a mobile number, starting one to a
 * friend by identity, and loading recent contacts for a scene. Each maps network failures to
 * ModelError, but they differ in guards and in how an empty reply is handled. initMobile and
 * getRecentContact null-check inside Result.trying and replace a missing body with a new empty
 * bean. transferToFriend has no guard and takes the body through safeGetBody.
 */
package com.evdatro.android.transfer.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.payment.transfer.api.model.TransferToMobileModel;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferInitRequest;
import com.evdatro.android.transfer.domain.entity.mobile.RecentContacts;
import com.evdatro.android.transfer.domain.repo.MobileTransferInitRepo;
import com.evdatro.android.unbreakable.Function0;
import com.evdatro.android.unbreakable.Function1;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MobileTransferInitRepoImpl implements MobileTransferInitRepo {
    @Override
    public Result<ModelError, TransferToMobileModel> initMobile(UserCredential userCredential, MobileTransferInitRequest req) {
        // A null credential or request throws inside Result.trying and comes back as a local
        // ModelError, so no network call is made.
        return Result.trying((Function0<Nothing>) () -> {
                    Objects.requireNonNull(userCredential);
                    Objects.requireNonNull(req);
                    return Nothing.instance;
                })
                .mapLeft(e -> ModelError.fromLocalException(e))
                .flatMap(new Function1<Nothing, Result<ModelError, TransferToMobileModel>>() {
                    @Override
                    public Result<ModelError, TransferToMobileModel> apply(Nothing nothing) {
                        // When the body is absent, getOrElse supplies a default
                        // TransferToMobileModel and lift makes it a success. Callers therefore see
                        // an all-default model, not an error, for an empty reply.
                        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/transfer/mobile/init"), req), (Tuple2<CGSAccessKey, CGSAccessToken>) userCredential.value, TransferToMobileModel.class)
                                .flatMap(response -> Result
                                        .lift(response.body.getOrElse(() -> new TransferToMobileModel())))
                                .mapLeft(e -> ModelError.fromNetworkError(e));

                    }
                });
    }

    @Override
    public Result<ModelError, TransferToMobileModel> transferToFriend(UserCredential userCredential, String identity) {
        // The credential is used directly with no guard, so a null userCredential throws
        // NullPointerException out of the method instead of returning a ModelError. The identity
        // is sent as the only entry of an immutable map, and singletonMap accepts a null value.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/transfer/toFriendInit"), Collections.singletonMap("identity", identity)), (Tuple2<CGSAccessKey, CGSAccessToken>) userCredential.value, TransferToMobileModel.class)
                .flatMap(new Function1<CGSResponse, Result<CGSNetworkError, TransferToMobileModel>>() {
                    @Override
                    public Result<CGSNetworkError, TransferToMobileModel> apply(CGSResponse s) {
                        // Yields the typed body or a CGSNetworkError, and mapLeft below converts
                        // that error to ModelError.
                        return s.safeGetBody();
                    }
                }).mapLeft(e -> ModelError.fromNetworkError(e));
    }

    @Override
    public Result<ModelError, RecentContacts> getRecentContact(UserCredential userCredential,String scenes) {
        // The map is filled before the null check runs, and HashMap accepts a null scenes value,
        // so scenes reaches the server as given.
        Map<String, String> map = new HashMap<>();
        map.put("scenes",scenes);
        return Result.trying((Function0<Nothing>) () -> {
                    // Only the credential is checked here; scenes may be null or empty.
                    Objects.requireNonNull(userCredential);
                    return Nothing.instance;
                })
                .mapLeft(e -> ModelError.fromLocalException(e))
                .flatMap(new Function1<Nothing, Result<ModelError, RecentContacts>>() {
                    @Override
                    public Result<ModelError, RecentContacts> apply(Nothing nothing) {
                        // An absent body becomes a new empty RecentContacts through the
                        // constructor reference, so this path returns success even with no data.
                        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/common/transferRecent"),map), (Tuple2<CGSAccessKey, CGSAccessToken>) userCredential.value, RecentContacts.class)
                                .flatMap(response -> Result
                                        .lift(response.body.getOrElse(RecentContacts::new)))
                                .mapLeft(e -> ModelError.fromNetworkError(e));
                    }
                });
    }
}
