/*
 * Wraps a card identifier string, created only through create(), with no validation.
 */
package com.evdatro.android.hundun.dto;

public final class CardId {
    public final String value;

    private CardId(String value) {
        this.value = value;
    }

    public static CardId create(String value) {
        return new CardId(value);
    }
}
