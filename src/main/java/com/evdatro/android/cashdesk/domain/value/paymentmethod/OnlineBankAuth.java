/*
 * Holds what an online-bank payment needs at authorisation time: card type and attribute, a bank
 * code, an org token string and an optional 3DS marker. Values are gathered through Builder and
 * copied by the private constructor without checks. type() reports OnlineBlank, the same as
 * OnlineBank, so a chosen method and its auth share one type. amount() and currencyCode() keep the
 * PaymentMethodAuth defaults of Option.none().
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.unbreakable.Option;

public final class OnlineBankAuth extends PaymentMethodAuth {
    public final CardType cardType;
    public final CardAttribute cardAttribute;
    /**
     * Not optional here, unlike OnlineBank.bankCode.
     */
    public final BankCode bankCode;
    /**
     * Held as a plain String, not wrapped in OrgToken, so the non-null check in OrgToken.with does
     * not apply.
     */
    public final String orgToken;
    public final Option<YesNo> is3DS;

    /**
     * Unset fields stay null; is3DS in particular is null, not Option.none(), unless the Builder
     * set it.
     */
    private OnlineBankAuth(Builder builder) {
        cardType = builder.cardType;
        cardAttribute = builder.cardAttribute;
        bankCode = builder.bankCode;
        orgToken = builder.orgToken;
        is3DS = builder.is3DS;
    }

    public static Builder builder() {
        return new Builder();
    }
    @java.lang.Override
    public PaymentMethodType type() {
        return PaymentMethodType.OnlineBlank;
    }
    

    public static final class Builder {
        private CardType cardType;
        private CardAttribute cardAttribute;
        private BankCode bankCode;
        private String orgToken;
        private Option<YesNo> is3DS;

        private Builder() {
        }

        public Builder cardType(CardType val) {
            cardType = val;
            return this;
        }

        public Builder cardAttribute(CardAttribute val) {
            cardAttribute = val;
            return this;
        }

        public Builder bankCode(BankCode val) {
            bankCode = val;
            return this;
        }

        public Builder orgToken(String val) {
            orgToken = val;
            return this;
        }

        public Builder is3DS(Option<YesNo> val) {
            is3DS = val;
            return this;
        }

        public OnlineBankAuth build() {
            return new OnlineBankAuth(this);
        }
    }
}
