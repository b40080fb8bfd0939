/*
 * Holds a feedback submission, which is a type, title, description, id and a list of FeedbackItem
 * entries, with isEmpty to test whether it carries enough content.
 */
package com.evdatro.android.paycode.domain.value.req;

import android.text.TextUtils;

import java.util.List;

public class FeedbackData {
    public String appealType;
    public String appealTitle;
    public String issueDesc;
    public String bizId;
    public List<FeedbackItem> appealDataList;

    /**
     * True when the list is null or empty, or when the title or description is null or empty;
     * appealType and bizId are not checked.
     */
    public boolean isEmpty() {
        return appealDataList == null || appealDataList.isEmpty() || TextUtils.isEmpty(appealTitle) || TextUtils.isEmpty(issueDesc);
    }
}
