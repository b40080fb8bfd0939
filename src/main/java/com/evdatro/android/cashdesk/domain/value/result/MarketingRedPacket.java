/*
 * Holds a list of MarketingRedPacketEvent items, built through a one-field Builder. build() takes
 * the builder's list reference as is, so a list that was never set stays null.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import java.util.ArrayList;

public class MarketingRedPacket {
    public final ArrayList<MarketingRedPacketEvent> redPacketEvents;

    private MarketingRedPacket(Builder builder) {
        redPacketEvents = builder.redPacketEvents;
    }

    public static Builder builder(){
        return new Builder();
    }

    public static final class Builder {
        private ArrayList<MarketingRedPacketEvent> redPacketEvents;

        private Builder() {
        }

        /**
         * Stores the given list itself, so later changes to that list show through the built
         * object.
         */
        public Builder redPacketEvents(ArrayList<MarketingRedPacketEvent> val) {
            redPacketEvents = val;
            return this;
        }

        public MarketingRedPacket build() {
            return new MarketingRedPacket(this);
        }
    }
}
