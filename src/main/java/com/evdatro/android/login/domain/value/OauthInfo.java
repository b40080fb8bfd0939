/*
 * Wraps an OauthResult under the field oauthInfo, with no logic.
 */
package com.evdatro.android.login.domain.value;

import com.evdatro.android.module.oauth.domain.value.OauthResult;

public class OauthInfo {

    public OauthResult oauthInfo;


}
