/*
 * One entry of FeedbackData's list: title, type, value, order and code.
 */
package com.evdatro.android.cms.domain.value.feedback;

public class FeedbackItem {
    public String title;
    public String type;
    public String value;
    public int order;
    public String code;
}
