/*
 * Pairs a CGSAccessKey with a CGSAccessToken in one Tuple2 value; Session.currentUserCredential
 * builds it from the SDK credential and saveUserCredential echoes it back.
 */
package com.evdatro.android.session.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.unbreakable.Tuple2;

@Deprecated
public class UserCredential extends BaseValue<Tuple2<CGSAccessKey, CGSAccessToken>> {

    protected UserCredential(Tuple2<CGSAccessKey, CGSAccessToken> value) {
        super(value);
    }

    /**
     * Reads the first tuple slot and accessToken reads the second, so both factories must keep the
     * order key then token.
     */
    public CGSAccessKey accessKey() {
        return value._1;
    }

    public CGSAccessToken accessToken() {
        return value._2;
    }

    public static UserCredential with(Tuple2<CGSAccessKey, CGSAccessToken> value) {
        return new UserCredential(value);
    }

    public static UserCredential with(CGSAccessKey accessKey, CGSAccessToken accessToken) {
        return new UserCredential(Tuple2.with(accessKey, accessToken));
    }
}
