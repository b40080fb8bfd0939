/*
 * Request carrying a single scene string for a message-list query.
 */
package com.evdatro.android.hundun.dto.kyc;

public class QueryMessageListRequest {
    public String scene;
}
