/*
 * Carries two page display settings, a YesNo for showing the payee and a boolean for the discount
 * entry, built through the nested Builder whose fields build copies into the final fields.
 */
package com.evdatro.android.cashdesk.domain.value.order;

import com.evdatro.android.cashdesk.domain.value.basic.YesNo;

public class PageConfigPart {

    public final YesNo showPayee;
    public final boolean showDiscountEntryFlag;

    private PageConfigPart(Builder builder) {
        showPayee = builder.showPayee;
        showDiscountEntryFlag = builder.showDiscountEntryFlag;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private YesNo showPayee;
        private boolean showDiscountEntryFlag;

        public Builder showPayee(YesNo val) {
            showPayee = val;
            return this;
        }

        /**
         * Fills showDiscountEntryFlag; if it is never called the primitive flag stays false, while
         * an unset showPayee stays null.
         */
        public Builder showDiscount(boolean showDiscountEntryFlag) {
            this.showDiscountEntryFlag = showDiscountEntryFlag;
            return this;
        }

        public PageConfigPart build() {
            return new PageConfigPart(this);
        }
    }
}
