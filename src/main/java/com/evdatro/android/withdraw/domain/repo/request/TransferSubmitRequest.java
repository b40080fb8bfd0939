/*
 * Holds every value needed to submit a transfer to a bank account, with the amounts, holder name,
 * IBAN, bank name and card id wrapped in domain value types rather than raw strings. All fields
 * are public and set once through the constructor.
 */
package com.evdatro.android.withdraw.domain.repo.request;

import com.evdatro.android.withdraw.domain.value.AccountHolderName;
import com.evdatro.android.withdraw.domain.value.AccountId;
import com.evdatro.android.withdraw.domain.value.BankName;
import com.evdatro.android.withdraw.domain.value.IBAN;
import com.evdatro.android.withdraw.domain.value.Money;

public final class TransferSubmitRequest {
    /**
     * Order and receive amounts are kept apart, just as CalculateFeeResp returns both next to a
     * separate fee amount.
     */
    public Money orderAmount;
    public Money receiveAmount;

    public AccountHolderName holderName;
    public IBAN iban;
    public BankName bankName;
    public AccountId cardId;
    /**
     * Plain flag copied from the constructor; unlike the other fields it cannot be null and
     * defaults to nothing but what the caller passes.
     */
    public boolean isHistoryCard;

    public TransferSubmitRequest(Money orderAmount,
                                 Money receiveAmount,
                                 AccountHolderName holderName,
                                 IBAN iban,
                                 BankName bankName,
                                 AccountId cardId,
                                 boolean isHistoryCard) {
        this.orderAmount = orderAmount;
        this.receiveAmount = receiveAmount;
        this.holderName = holderName;
        this.iban = iban;
        this.bankName = bankName;
        this.cardId = cardId;
        this.isHistoryCard = isHistoryCard;
    }
}
