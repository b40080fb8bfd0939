/*
 * A holder for a single card identifier string.
 */
package com.evdatro.android.payment.wallet.domain.values.card;

public class CardId {

    public String cardId;
}
