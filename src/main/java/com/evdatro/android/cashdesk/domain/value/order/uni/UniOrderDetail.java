/*
 * Holds a fixed snapshot of an order's details: the order number, amount, currency, partner and
 * product code, plus an optional description, payee name, payee ID, payer ID, estimated
 * description and merchant logo. A Builder gathers the values through chained setters in any
 * order, and build() copies them once into final fields. Optional parts are wrapped in Option
 * while required ones are plain references, yet build() enforces neither, so any field whose
 * setter was skipped is null.
 */
package com.evdatro.android.cashdesk.domain.value.order.uni;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.PartnerID;
import com.evdatro.android.cashdesk.domain.value.order.EstimatedDesc;
import com.evdatro.android.cashdesk.domain.value.order.PayeeName;
import com.evdatro.android.unbreakable.Option;

public final class UniOrderDetail {
    public final UniOrderNO orderNO;
    public final Option<UniOrderDesc> orderDesc;
    public final Amount amount;
    public final Option<PayeeName> payeeName;
    public final Option<PayeeID> payeeID;
    public final Option<PayerID> payerID;
    public final PartnerID partnerID;
    public final BizProductCode bizProductCode;
    public final CurrencyCode currency;
    public final Option<EstimatedDesc> estimatedDesc;
    /**
     * This field has the same type, Option<EstimatedDesc>, as estimatedDesc, so the compiler
     * cannot tell the two apart when they are passed around.
     */
    public final Option<EstimatedDesc> merchantLogoUrl;

    /**
     * Reads each builder field once, so later builder changes do not reach this instance.
     */
    private UniOrderDetail(Builder builder) {
        this.orderNO = builder.orderNO;
        this.orderDesc = builder.orderDesc;
        this.amount = builder.amount;
        this.payeeName = builder.payeeName;
        this.payeeID = builder.payeeID;
        this.payerID = builder.payerID;
        this.partnerID = builder.partnerID;
        this.bizProductCode = builder.bizProductCode;
        this.currency = builder.currency;
        this.estimatedDesc = builder.estimatedDesc;
        this.merchantLogoUrl = builder.merchantLogoUrl;
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Not synchronized, and build() leaves its state intact, so the same builder can produce
     * several details.
     */
    public static final class Builder {
        private UniOrderNO orderNO;
        private Option<UniOrderDesc> orderDesc;
        private Amount amount;
        private Option<PayeeName> payeeName;
        private Option<PayeeID> payeeID;
        private Option<PayerID> payerID;
        private PartnerID partnerID;
        private BizProductCode bizProductCode;
        private CurrencyCode currency;
        private Option<EstimatedDesc> estimatedDesc;
        private Option<EstimatedDesc> merchantLogoUrl;

        private Builder() {
        }

        public Builder orderNO(UniOrderNO val) {
            orderNO = val;
            return this;
        }

        public Builder orderDesc(Option<UniOrderDesc> val) {
            orderDesc = val;
            return this;
        }

        public Builder amount(Amount val) {
            amount = val;
            return this;
        }

        public Builder payeeName(Option<PayeeName> val) {
            payeeName = val;
            return this;
        }

        public Builder payeeID(Option<PayeeID> val) {
            payeeID = val;
            return this;
        }

        public Builder payerID(Option<PayerID> val) {
            payerID = val;
            return this;
        }

        public Builder partnerID(PartnerID val) {
            partnerID = val;
            return this;
        }

        public Builder bizProductCode(BizProductCode val) {
            bizProductCode = val;
            return this;
        }

        public Builder currency(CurrencyCode val) {
            currency = val;
            return this;
        }

        public Builder estimatedDesc(Option<EstimatedDesc> val) {
            estimatedDesc = val;
            return this;
        }

        public Builder merchantLogoUrl(Option<EstimatedDesc> val) {
            merchantLogoUrl = val;
            return this;
        }

        /**
         * Performs no checks: calling build() right after builder() gives an instance whose every
         * field is null.
         */
        public UniOrderDetail build() {
            return new UniOrderDetail(this);
        }
    }
}
