/*
 * Feedback content for submission: a business id, type, title, description and a list of
 * FeedbackItem entries.
 */
package com.evdatro.android.cms.domain.value.feedback;

import android.text.TextUtils;

import java.util.List;

public class FeedbackData {
    public String bizId;
    public String appealType;
    public String appealTitle;
    public String issueDesc;
    public List<FeedbackItem> appealDataList;

    /**
     * appealDataList must be non-null; TextUtils.isEmpty counts null or zero-length text as empty.
     */
    public boolean isEmpty() {
        return appealDataList.isEmpty() || TextUtils.isEmpty(appealTitle) || TextUtils.isEmpty(issueDesc);
    }
}
