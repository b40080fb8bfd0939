/*
 * Exchanges a mobile number for a logged-in user by posting it, without credentials, to the
 * login-token endpoint and turning the JSON body into a User. queryUser first wraps a null check
 * in a Result, so a null mobile becomes a local ModelError and only a non-null mobile reaches the
 * network call. Transport failures and a failed body read become network ModelErrors. A successful
 * UserResponse is mapped field by field into a user id, a credential made of access key and token,
 * and a device id.
 */
package ae.evdatro.android.saladin.domain.repo;

import ae.evdatro.android.saladin.domain.value.User;

import com.google.gson.Gson;
import com.evdatro.android.env.domain.value.DeviceID;
import com.evdatro.android.fullsdk.domain.value.Mobile;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.network.domain.value.CGSRoot;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class UserSessionRemoteRepo {
    private static final Gson gson = new Gson();
    private final CGSRoot root;

    public UserSessionRemoteRepo(CGSRoot root) {
        this.root = root;
    }

    public Result<ModelError, User> queryUser(Mobile mobile) {
        return Result
                .trying(() -> Objects.requireNonNull(mobile, "mobile should not be null"))
                .mapLeft(ModelError::fromLocalException).flatMap(checkedMobile -> {
                    // The request body is a one-entry map, and the number is sent under the
                    // userMark key.
                    Map<String, String> map = new HashMap<>();
                    map.put("userMark", checkedMobile.value);
                    return CGS
                            .unAuthCall(CGSRequest.with(CGSEndpoint.with("/ups/v1/gain-login-token"), map), UserResponse.class)
                            .flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                }).map(response -> new User(CurrentUserID.with(response.memberId),
                                UserCredential.with(
                                        Tuple2.with(CGSAccessKey.with(response.accessKey), CGSAccessToken.with(response.token))),
                                DeviceID.with(response.deviceId)));
    }

    /**
     * Response holder whose public fields are filled from the JSON body by name; queryUser builds
     * the credential from accessKey and token.
     */
    public static class UserResponse {
        public String memberId;
        public String accessKey;
        public String token;
        public String accessToken;
        public String deviceId;
    }
}
