/*
 * Result of scan or decide: an optional dialogue to show and an optional token for the next
 * request.
 */
package com.evdatro.android.base.capacity.scan.model;

import com.uaepay.rm.unbreakable.Option;

import java.util.Objects;

public final class InteractionData2 {
    public final Option<Dialogue2> dialogue;

    public final Option<AuthorizationToken2> token;

    private InteractionData2(Option<Dialogue2> dialogue,
                             Option<AuthorizationToken2> token) {
        this.dialogue = dialogue;
        this.token = token;
    }

    /**
     * The Option wrappers must not be null; absence has to be expressed as an empty Option, or
     * create throws.
     */
    public static InteractionData2 create(Option<Dialogue2> dialogue,
                                          Option<AuthorizationToken2> token) {
        Objects.requireNonNull(dialogue, "InteractionData: dialogue should not be null");
        Objects.requireNonNull(token, "InteractionData: token should not be null");
        return new InteractionData2(dialogue, token);
    }
}
