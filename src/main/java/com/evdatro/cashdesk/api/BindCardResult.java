/*
 * Serializable pair of a bound card's type and its id, both final and set only by the constructor.
 */
package com.evdatro.cashdesk.api;

import java.io.Serializable;

public class BindCardResult implements Serializable {
    public final BindCardType cardType;public final String cardId;
    public BindCardResult(BindCardType cardType, String cardId) {
        this.cardType = cardType;this.cardId = cardId;
    }
}
