/*
 * Runs Google sign-in. When Play services are available, it builds sign-in options that ask for an
 * ID token, a server auth code, email and profile, signs out any cached account, then starts the
 * sign-in intent with the caller's request code. The activity result is parsed back into an
 * OauthResult carrying the server auth code and ID token. Exceptions inside Result.trying become a
 * Left mapped by ModelError::fromLocalException.
 */
package com.evdatro.android.module.oauth.domain.repo.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.evdatro.android.hundun.dto.login.OauthResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.oauth.domain.repo.GoogleRepo;
import com.evdatro.android.module.oauth.domain.value.Platform;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.utils.DialogUtils;

import java.util.Objects;

public class GoogleRepoImpl implements GoogleRepo {

    /**
     * The same web client ID serves as the audience for both the ID token and the server auth
     * code.
     */
    private static final String GOOGLE_WEB_CLIENT = "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com";

    @Override
    public Result<ModelError, Nothing> loginGoogle(Activity activity, int requestCode) {
        return Result.trying(() -> {
            Log.d("LIB_OAUTH", "loginGoogle");
            Objects.requireNonNull(activity, "activity can't be null");

            //Start Check Google Service is available
            if (checkGoogleServiceAvailability(activity)) {
                //init Google Sign In
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(GOOGLE_WEB_CLIENT)
                        .requestServerAuthCode(GOOGLE_WEB_CLIENT)
                        .requestEmail()
                        .requestProfile()
                        .build();
                GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
                //Set callback
                mGoogleSignInClient.signOut().addOnCompleteListener(task -> {
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    activity.startActivityForResult(signInIntent, requestCode);
                });
            }
            else{
                // Without Play services the user gets a dialog and the method still returns Right,
                // so callers can't tell from the result that no sign-in started.
                DialogUtils.showDialog(activity , "ExampleWallet won't run without Google Play services, which are not supported by your device.");
            }
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, OauthResult> onGoogleActivityResult(int requestCode, int resultCode, Intent data) {
        return Result.trying(() -> {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // getResult throws ApiException when sign-in failed or was cancelled, and trying turns
            // that into a Left; resultCode is not consulted.
            return task.getResult(ApiException.class);
        }).flatMap(this::getGoogleSignInAccount)
                .map(account -> {
                    // Only provider, code and idToken are filled; accessToken stays unset.
                    OauthResult result = new OauthResult();
                    result.provider = Platform.Google.getValue();
                    result.code = account.getServerAuthCode();
                    result.idToken = account.getIdToken();
                    return result;
                }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Turns a null account into a Left so the mapping step never sees null.
     */
    private Result<Throwable, GoogleSignInAccount> getGoogleSignInAccount(GoogleSignInAccount account) {
        return Result.trying(() -> {
            Objects.requireNonNull(account, "google get account failed");
            return account;
        });
    }

    private boolean checkGoogleServiceAvailability(Activity activity) {
        GoogleApiAvailability mGoogleApiAvailability = GoogleApiAvailability.getInstance();
        int result = mGoogleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }
}
