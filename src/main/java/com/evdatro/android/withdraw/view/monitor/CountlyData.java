/*
 * Holds the descriptive fields of one analytics event, which CountlyManager.logEvent turns into an
 * AppEvent. Instances are made through builder(): each setter on CountlyDataBuilder stores its
 * value and returns the same builder for chaining, and build() copies whatever is set at that
 * moment into a new CountlyData. A field that was never set stays null.
 */
package com.evdatro.android.withdraw.view.monitor;

public class CountlyData {
    /**
     * The fields are public and mutable, so a caller can still change an instance after it has
     * been built.
     */
    public String pagePosition;
    public String iconPosition;
    public String eventName;
    public String desCN;
    public String desEN;
    public String paramsValue;
    public String keyWord;

    /**
     * Package-private, so code outside this package can only get an instance through builder();
     * the arguments are stored as given, with no checks.
     */
    CountlyData(String pagePosition, String iconPosition, String eventName, String desCN, String desEN, String paramsValue, String keyWord) {
        this.pagePosition = pagePosition;
        this.iconPosition = iconPosition;
        this.eventName = eventName;
        this.desCN = desCN;
        this.desEN = desEN;
        this.paramsValue = paramsValue;
        this.keyWord = keyWord;
    }

    public static CountlyDataBuilder builder() {
        return new CountlyDataBuilder();
    }


    public static class CountlyDataBuilder {
        private String pagePosition;
        private String iconPosition;
        private String eventName;
        private String desCN;
        private String desEN;
        private String paramsValue;
        private String keyWord;

        CountlyDataBuilder() {
        }

        public CountlyDataBuilder pagePosition(String pagePosition) {
            this.pagePosition = pagePosition;
            return this;
        }

        public CountlyDataBuilder iconPosition(String iconPosition) {
            this.iconPosition = iconPosition;
            return this;
        }

        public CountlyDataBuilder eventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public CountlyDataBuilder desCN(String desCN) {
            this.desCN = desCN;
            return this;
        }

        public CountlyDataBuilder desEN(String desEN) {
            this.desEN = desEN;
            return this;
        }

        public CountlyDataBuilder paramsValue(String paramsValue) {
            this.paramsValue = paramsValue;
            return this;
        }

        public CountlyDataBuilder keyWord(String keyWord) {
            this.keyWord = keyWord;
            return this;
        }

        /**
         * build() does not reset the builder, so calling it again after changing one setter yields
         * a new object that keeps every other earlier value.
         */
        public CountlyData build() {
            return new CountlyData(this.pagePosition, this.iconPosition, this.eventName, this.desCN, this.desEN, this.paramsValue, this.keyWord);
        }

        @Override
        public String toString() {
            // Only the builder has this text form; CountlyData itself keeps Object's default
            // toString.
            return "CountlyData.CountlyDataBuilder(pagePosition=" + this.pagePosition + ", iconPosition=" + this.iconPosition + ", eventName=" + this.eventName + ", desCN=" + this.desCN + ", desEN=" + this.desEN + ", paramsValue=" + this.paramsValue + ", keyWord=" + this.keyWord + ")";
        }
    }
}
