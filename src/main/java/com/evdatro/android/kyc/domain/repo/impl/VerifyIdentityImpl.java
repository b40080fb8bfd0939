/*
 * Implements the same repository contract as VerifyAuthorizationRepoImpl, but stores its local
 * flag under "status_verified". Its verifyPayBy asks "personal/member/status/query", with no body,
 * for a Boolean. isPayByVerified returns true without reading preferences while needVerify is
 * false; needVerify starts true and this class never assigns it again. The constructor builds a
 * secure key-value store with the same name and alias as VerifyAuthorizationRepoImpl.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import android.content.Context;

import com.evdatro.android.kyc.domain.repo.VerifyAuthorizationRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.security.KeyStoreHelper;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SecureSPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.ralrara.android.common.util.SharePreferencesUtil;

import java.util.Objects;

@Deprecated
public class VerifyIdentityImpl implements VerifyAuthorizationRepo {
    /**
     * This is the only preference key this class reads or writes, and being public lets other code
     * read the same flag.
     */
    public static final String STATUS_VERIFIED = "status_verified";
    /**
     * The field is package-private and not final, so code in the same package can switch the local
     * check off; when it is false, every user counts as verified.
     */
    boolean needVerify = true;
    private Context context;
    private final KVStore kvStore;

    public VerifyIdentityImpl(Context context) {
        this.context = context;
        kvStore = new SecureSPKVStore("VerifyAuthorizationRepo", context, new KeyStoreHelper.Alias("VerifyAuthorizationRepoImpl"));
    }

    @Override
    public boolean isPayByVerified() {
        if (!needVerify) {
            return true;
        }
        return SharePreferencesUtil.getBoolean(context, STATUS_VERIFIED, false);
    }

    @Override
    public Result<ModelError, Boolean> saveAuthorization(Boolean isVerified) {

        // As in VerifyAuthorizationRepoImpl, the put below runs on every call and the wrapped
        // value is false whatever isVerified was.
        return Result.trying(() -> {
                    return false;
                }).mapLeft(ModelError::fromLocalException)
                .map(nothing1 -> {
                    SharePreferencesUtil.put(context, STATUS_VERIFIED, isVerified);
                    return false;
                });

    }

    @Override
    public Result<ModelError, Boolean> verifyPayBy(UserCredential accessToken) {
        return Result.trying(() -> {
                    Objects.requireNonNull(accessToken, "token must not be null");
                    return Nothing.instance;
                })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    // A right value is the Boolean the server sent; the local flag is not updated
                    // here, so saveAuthorization must be called to store it.
                    CGSRequest<Nothing> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/member/status/query"));
                    Result<CGSNetworkError, CGSResponse<Boolean>> result = CGS.authCall(cgsRequest, accessToken.value, Boolean.class);
                    return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }
}
