/*
 * Bundles an optional dialogue and an optional authorization token into one value; either, both or
 * neither may be present.
 */
package com.evdatro.android.authorize.domain.value.scan2login;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Tuple2;

public final class InteractionData extends BaseValue<Tuple2<Option<Dialogue>, Option<AuthorizationToken>>> {
    protected InteractionData(Tuple2<Option<Dialogue>, Option<AuthorizationToken>> value) {
        super(value);
    }

    public static InteractionData with(Option<Dialogue> dialogue, Option<AuthorizationToken> token) {
        return new InteractionData(Tuple2.with(dialogue, token));
    }

    /**
     * The token sits in the second tuple slot and the dialogue in the first, matching the argument
     * order of with.
     */
    public Option<AuthorizationToken> authorizationToken() {
        return value._2;
    }

    public Option<Dialogue> dialogue() {
        return value._1;
    }
}
