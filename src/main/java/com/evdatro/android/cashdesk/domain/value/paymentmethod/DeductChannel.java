/*
 * Immutable pair of an int channel id and an int channel number, built through a Builder whose
 * setters may be called in any order.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

public final class DeductChannel {
    public final int channelId;
    public final int channelNum;

    private DeductChannel(Builder builder) {
        channelId = builder.channelId;
        channelNum = builder.channelNum;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int channelId;
        private int channelNum;

        private Builder() {
        }

        public Builder channelNum(int val) {
            channelNum = val;
            return this;
        }

        /**
         * Copies the two current ints into a new instance; a setter that was never called leaves
         * 0, the default for an int field.
         */
        public DeductChannel build() {
            return new DeductChannel(this);
        }

        public Builder channelId(int val) {
            channelId = val;
            return this;
        }
    }
}
