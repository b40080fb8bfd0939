/*
 * Holds the six values that CountlyManager.logEvent reads for one analytics event, and gives them
 * a fluent builder. Both constructors are package-private, so code outside this package gets
 * instances only through builder(). Each setter stores one value and returns the same builder for
 * chaining. build() copies the builder's current values into a new object.
 */
package com.evdatro.android.payment.wallet.view.countly;

public class PCSCountlyData {
    public PCSPagePosition pagePosition;

    public PCSIconPosition iconPosition;

    public PCSEventName eventName;

    public PCSDesCN desCN;

    public PCSDesEN desEN;

    public String paramsValue;

    /**
     * The fields are public and not final, so holders of a built instance can still reassign any
     * of them afterwards.
     */
    PCSCountlyData(PCSPagePosition pagePosition, PCSIconPosition iconPosition, PCSEventName eventName, PCSDesCN desCN, PCSDesEN desEN, String paramsValue) {
        this.pagePosition = pagePosition;
        this.iconPosition = iconPosition;
        this.eventName = eventName;
        this.desCN = desCN;
        this.desEN = desEN;
        this.paramsValue = paramsValue;
    }

    public static PCSCountlyData.PCSCountlyDataBuilder builder() {
        return new PCSCountlyData.PCSCountlyDataBuilder();
    }

    public static class PCSCountlyDataBuilder {
        private PCSPagePosition pagePosition;
        private PCSIconPosition iconPosition;
        private PCSEventName eventName;
        private PCSDesCN desCN;
        private PCSDesEN desEN;
        private String paramsValue;

        PCSCountlyDataBuilder() {
        }

        /**
         * No field is checked here, and any value never set stays null. The same builder can be
         * built again, giving another instance with the values it holds at that moment.
         */
        public PCSCountlyData build() {
            return new PCSCountlyData(pagePosition, iconPosition, eventName, desCN, desEN, paramsValue);
        }

        public PCSCountlyData.PCSCountlyDataBuilder desCN(PCSDesCN desCN) {
            this.desCN = desCN;
            return this;
        }

        public PCSCountlyData.PCSCountlyDataBuilder desEN(PCSDesEN desEN) {
            this.desEN = desEN;
            return this;
        }

        public PCSCountlyData.PCSCountlyDataBuilder eventName(PCSEventName eventName) {
            this.eventName = eventName;
            return this;
        }

        public PCSCountlyData.PCSCountlyDataBuilder iconPosition(PCSIconPosition iconPosition) {
            this.iconPosition = iconPosition;
            return this;
        }

        public PCSCountlyData.PCSCountlyDataBuilder pagePosition(PCSPagePosition pagePosition) {
            this.pagePosition = pagePosition;
            return this;
        }

        public PCSCountlyData.PCSCountlyDataBuilder paramsValue(String paramsValue) {
            this.paramsValue = paramsValue;
            return this;
        }

        /**
         * Describes the builder's pending values, not a built PCSCountlyData. Each wrapper appears
         * through its own toString.
         */
        public String toString() {
            return "PCSCountlyData.PCSCountlyDataBuilder(pagePosition=" + this.pagePosition + ", iconPosition=" + this.iconPosition + ", eventName=" + this.eventName + ", desCN=" + this.desCN + ", desEN=" + this.desEN + ", paramsValue=" + this.paramsValue + ")";
        }
    }
}
