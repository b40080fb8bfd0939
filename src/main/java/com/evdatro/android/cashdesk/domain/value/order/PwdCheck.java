/*
 * Holds two YesNo states, whether a payment password has been set and whether it is locked, built
 * through a Builder reachable only from builder().
 */
package com.evdatro.android.cashdesk.domain.value.order;

import com.evdatro.android.cashdesk.domain.value.basic.YesNo;

/**
 * 是否设置过支付密码
 * 支付密码是否已经被锁定
 */
public class PwdCheck {
    /**
     * These fields are public and not final, so callers can reassign them after build; any the
     * builder never set are null.
     */
    public YesNo pwdSeted;
    public YesNo pwdLocked;


    private PwdCheck(Builder builder) {
        pwdSeted = builder.pwdSeted;
        pwdLocked = builder.pwdLocked;
    }

    public static Builder builder() {
        return new Builder();
    }


    public static final class Builder {
        private YesNo pwdSeted;
        private YesNo pwdLocked;

        private Builder() {
        }

        public Builder pwdSeted(YesNo val) {
            pwdSeted = val;
            return this;
        }

        public Builder pwdLocked(YesNo val) {
            pwdLocked = val;
            return this;
        }

        public PwdCheck build() {
            return new PwdCheck(this);
        }
    }
}
