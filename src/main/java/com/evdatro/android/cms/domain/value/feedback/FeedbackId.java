/*
 * Carries the appealId string that FeedbackService returns on submission.
 */
package com.evdatro.android.cms.domain.value.feedback;

public class FeedbackId {
    public String appealId;

}
