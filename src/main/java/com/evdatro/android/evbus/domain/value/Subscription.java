/*
 * Immutable description of one event-bus subscription: an ID, the event class to match, the
 * listener, and whether it fires once or forever. Instances come only from the Builder, whose
 * setters reject null arguments. The private constructor rejects any field left unset, so build()
 * throws NullPointerException until identify, watchEvent, listen and one of once or forever have
 * all been called. Equality and hashing cover all four fields.
 */
package com.evdatro.android.evbus.domain.value;

import java.util.Objects;

public final class Subscription<T> {

    public final SubscriptionID subscriptionID;
    public final EventClass<T> eventClass;
    public final EventListener<T> eventListener;
    public final SubscriptionMode subscriptionMode;

    private Subscription(SubscriptionID subscriptionID, EventClass<T> eventClass, EventListener<T> eventListener, SubscriptionMode subscriptionMode) {
        Objects.requireNonNull(subscriptionID, "Subscription.subscriptionID should not be null");
        Objects.requireNonNull(eventClass, "Subscription.eventClass should not be null");
        Objects.requireNonNull(eventListener, "Subscription.eventListener should not be null");
        Objects.requireNonNull(subscriptionMode, "Subscription.subscriptionMode should not be null");
        this.subscriptionID = subscriptionID;
        this.eventClass = eventClass;
        this.eventListener = eventListener;
        this.subscriptionMode = subscriptionMode;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public static class Builder<T> {
        private SubscriptionID subscriptionID;
        private EventClass<T> eventClass;
        private EventListener<T> eventListener;
        private SubscriptionMode subscriptionMode;

        private Builder() {
        }

        public Builder<T> identify(SubscriptionID subscriptionID) {
            Objects.requireNonNull(subscriptionID, "Subscription#identify  subscriptionId should not be null");
            this.subscriptionID = subscriptionID;
            return this;
        }

        /**
         * Wraps the class in EventClass; the bus later matches events through
         * eventClass.value.isInstance.
         */
        public Builder<T> watchEvent(Class<T> eventClass) {
            Objects.requireNonNull(eventClass, "Subscription#watchEvent eventClass should not be null");
            this.eventClass = new EventClass<>(eventClass);
            return this;
        }

        public Builder<T> listen(EventListener<T> eventListener) {
            Objects.requireNonNull(eventListener, "Subscription#listen listener should not be null");
            this.eventListener = eventListener;
            return this;
        }

        /**
         * once() and forever() overwrite the same field, so whichever is called last decides the
         * mode.
         */
        public Builder<T> once() {
            this.subscriptionMode = SubscriptionMode.Once;
            return this;
        }

        public Builder<T> forever() {
            this.subscriptionMode = SubscriptionMode.Forever;
            return this;
        }

        /**
         * A builder can be reused: each build() makes a new Subscription from the current
         * settings, so changing one setter and building again yields a second subscription.
         */
        public Subscription<T> build() {
            return new Subscription<>(subscriptionID, eventClass, eventListener, subscriptionMode);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Subscription)) return false;
        Subscription<?> that = (Subscription<?>) o;
        // The bus matches duplicates and removals by subscriptionID only, so two subscriptions
        // that are unequal here can still collide there.
        return subscriptionID.equals(that.subscriptionID) && eventClass.equals(that.eventClass) && eventListener.equals(that.eventListener) && subscriptionMode == that.subscriptionMode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(subscriptionID, eventClass, eventListener, subscriptionMode);
    }

    @Override
    public String toString() {
        return "Subscription{subscriptionID=" + subscriptionID + ", eventClass=" + eventClass + ", eventListener=" + eventListener + ", subscriptionMode=" + subscriptionMode + '}';
    }
}
