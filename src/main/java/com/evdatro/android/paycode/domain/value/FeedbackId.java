/*
 * Mutable holder for a single appeal id string returned for feedback.
 */
package com.evdatro.android.paycode.domain.value;

public class FeedbackId {
    public String appealId;
}
