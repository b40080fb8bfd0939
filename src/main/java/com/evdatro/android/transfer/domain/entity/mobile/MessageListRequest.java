/*
 * Paging parameters for a message list query.
 */
package com.evdatro.android.transfer.domain.entity.mobile;

public class MessageListRequest {

    public int pageNum;

    /**
     * Ten items per page unless set; pageNum starts at zero.
     */
    public int pageSize = 10;


}
