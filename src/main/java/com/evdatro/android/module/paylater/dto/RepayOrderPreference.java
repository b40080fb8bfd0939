/*
 * Serializable holder for one repayment payment option: the outer object wraps a single CommonBean
 * with channel, amount and protocol fields, whose DisplayBean carries the texts and icon URLs
 * shown for it. Equality, hashing and toString look only at common, so two instances compare
 * through CommonBean, which declares no equals of its own and therefore compares by identity.
 */
package com.evdatro.android.module.paylater.dto;

import java.io.Serializable;
import java.math.BigDecimal;

public class RepayOrderPreference implements Serializable {
    /**
     * Every nested type and every field type here (String, int, BigDecimal) is serializable, so
     * the whole object graph can be written with Java serialization.
     */
    public static class CommonBean implements Serializable{
        public String paymentType;
        public String availability;
        public DisplayBean display;
        public String memo;
        public String currencyCode;
        public int deductChannel;
        public String channelCode;
        public String paymentMethodShortNo;
        public BigDecimal amount;
        public String protocolNo;
        public String pcct;
        public static class DisplayBean implements Serializable {
            public String mainText;
            public String subtitle;
            public String redirectUrl;
            public String preIconUrl;
            public String cornerIconUrl;
        }
    }

    public CommonBean common;

    public void setCommon(CommonBean common) {
        this.common = common;
    }

    @Override public String toString() {
        return "RepayOrderPreference(common=" + this.getCommon() + ")";
    }

    public CommonBean getCommon() {
        return common;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RepayOrderPreference)) return false;
        final RepayOrderPreference other = (RepayOrderPreference) o;
        // A subclass that overrides canEqual can refuse equality with this type, which keeps
        // equals symmetric across the hierarchy.
        if (!other.canEqual((Object) this)) return false;
        final Object this$common = this.getCommon();
        final Object other$common = other.getCommon();
        if (this$common == null ? other$common != null : !this$common.equals(other$common)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RepayOrderPreference;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $common = this.getCommon();
        // With common null the result is 1 * 59 + 43 = 102.
        result = result * PRIME + ($common == null ? 43 : $common.hashCode());
        return result;
    }
}
