/*
 * Groups an event's id, link and image URL into one holder with final fields. A fluent Builder
 * fills it, and its setters may be called in any order before build().
 */
package com.evdatro.android.cashdesk.domain.value.result;

public class MarketingRedPacketEvent {
    public final EventId eventId;
    public final EventUrl eventUrl;
    public final EventImgUrl resourceUrl;

    private MarketingRedPacketEvent(Builder builder) {
        eventId = builder.eventId;
        eventUrl = builder.eventUrl;
        resourceUrl = builder.resourceUrl;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private EventId eventId;
        private EventUrl eventUrl;
        private EventImgUrl resourceUrl;

        private Builder() {
        }

        public Builder eventId(EventId val) {
            eventId = val;
            return this;
        }

        public Builder eventUrl(EventUrl val) {
            eventUrl = val;
            return this;
        }

        public Builder resourceUrl(EventImgUrl val) {
            resourceUrl = val;
            return this;
        }

        /**
         * No checks are made: a setter that was not called leaves its field null. Each call
         * returns a new event built from the builder's current values.
         */
        public MarketingRedPacketEvent build() {
            return new MarketingRedPacketEvent(this);
        }
    }
}
