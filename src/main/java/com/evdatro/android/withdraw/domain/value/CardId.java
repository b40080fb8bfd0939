/*
 * Wraps a bank card identifier string as a typed value; instances are made through the static with
 * factory.
 */
package com.evdatro.android.withdraw.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class CardId extends BaseValue<String> {
    protected CardId(String cardId) {
        super(cardId);
    }

    public static CardId with(String cardId) {
        return new CardId(cardId);
    }

}
