/*
 * Carries the fields of one pay code analytics event from a screen to CountlyManager.logEvent.
 * Callers get a PCSCountlyDataBuilder from builder(), set fields with the chaining setters, and
 * call build(), which copies the builder's current values into a new PCSCountlyData without
 * checks. Fields left unset stay null. logEvent reads through pagePosition, iconPosition,
 * eventName, desCN and desEN, so those five must be set, while paramsValue may stay null.
 */
package com.evdatro.android.paycode.view.countly;

public class PCSCountlyData {
	public PCSPagePosition pagePosition;
	public PCSIconPosition iconPosition;
	public PCSEventName eventName;
	public PCSDesCN desCN;
	public PCSDesEN desEN;
	/**
	 *  引申出来的参数
	 */
	public String paramsValue;

	/**
	 * This constructor is package-private, so code outside this package must create instances
	 * through builder().
	 */
	PCSCountlyData(PCSPagePosition pagePosition, PCSIconPosition iconPosition, PCSEventName eventName, PCSDesCN desCN, PCSDesEN desEN,
				   String paramsValue) {
		this.pagePosition = pagePosition;
		this.iconPosition = iconPosition;
		this.eventName = eventName;
		this.desCN = desCN;
		this.desEN = desEN;
		this.paramsValue = paramsValue;
	}

	public static PCSCountlyDataBuilder builder() {
		return new PCSCountlyDataBuilder();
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
		 * build() reads the fields at call time, so one builder can be reused. Each call yields a
		 * separate object holding the same references.
		 */
		public PCSCountlyData build() {
			return new PCSCountlyData(this.pagePosition, this.iconPosition, this.eventName, this.desCN, this.desEN, this.paramsValue);
		}

		public PCSCountlyDataBuilder desCN(PCSDesCN desCN) {
			this.desCN = desCN;
			return this;
		}

		public PCSCountlyDataBuilder desEN(PCSDesEN desEN) {
			this.desEN = desEN;
			return this;
		}

		public PCSCountlyDataBuilder eventName(PCSEventName eventName) {
			this.eventName = eventName;
			return this;
		}

		public PCSCountlyDataBuilder iconPosition(PCSIconPosition iconPosition) {
			this.iconPosition = iconPosition;
			return this;
		}

		public PCSCountlyDataBuilder pagePosition(PCSPagePosition pagePosition) {
			this.pagePosition = pagePosition;
			return this;
		}

		public PCSCountlyDataBuilder paramsValue(String paramsValue) {
			this.paramsValue = paramsValue;
			return this;
		}

		/**
		 * Prints the builder's current values, showing null for any field not yet set.
		 */
		@Override
		public String toString() {
			return "PCSCountlyData.PCSCountlyDataBuilder(pagePosition=" + this.pagePosition + ", " +
					"iconPosition=" + this.iconPosition + ", eventName=" + this.eventName + ", desCN=" +
					this.desCN + ", desEN=" + this.desEN + ", paramsValue=" + this.paramsValue + ")";
		}
	}
}
