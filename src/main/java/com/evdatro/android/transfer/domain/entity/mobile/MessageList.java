package com.evdatro.android.transfer.domain.entity.mobile;

import java.util.List;

/**
 * A page of the transfer message cards (personal/common/user/message/list): the cards of the page
 * and the total count on the server.
 */
public class MessageList {
    public List<MessageCard> messages;
    public int count;
}
