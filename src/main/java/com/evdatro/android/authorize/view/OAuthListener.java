/*
 * Callback that receives the token pair from the dialog consent page.
 */
package com.evdatro.android.authorize.view;

import com.evdatro.android.authorize.domain.value.oauth.OAuthToken;

public interface OAuthListener {
    void onOAuth(OAuthToken oAuthToken);
}
