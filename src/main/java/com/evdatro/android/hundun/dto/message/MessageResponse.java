package com.evdatro.android.hundun.dto.message;

import java.util.List;

/**
 * A page of messages; count is the total on the server.
 */
public class MessageResponse {
    public List<Message> messages;
    public int count;
}
