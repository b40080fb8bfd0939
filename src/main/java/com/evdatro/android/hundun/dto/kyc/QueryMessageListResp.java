package com.evdatro.android.hundun.dto.kyc;

import com.evdatro.android.hundun.dto.message.Message;

import java.util.List;

/**
 * The notices of a scene.
 */
public class QueryMessageListResp {
    public List<Message> messages;
}
