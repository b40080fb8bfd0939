/*
 * Holds one feedback entry as public strings for value, code, type and title, plus an int order.
 */
package com.evdatro.android.paycode.domain.value.req;

public class FeedbackItem {

    public String value;
    public String code;
    public String type;
    public int order;
    public String title;
}
