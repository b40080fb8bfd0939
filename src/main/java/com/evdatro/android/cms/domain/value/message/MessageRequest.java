/*
 * Paging parameters for a message list request. pageSize defaults to 20 and pageNum to 0.
 */
package com.evdatro.android.cms.domain.value.message;

public class MessageRequest {
    public int pageSize = 20;
    public int pageNum;
}
