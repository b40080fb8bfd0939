package com.evdatro.android.hundun.dto.message;

/**
 * One message; templateType ("card", "rich", ...) tells which body is set.
 */
public class Message {
    public String templateType;
    public long gmtCreate;
    public CardMessage cardMsg;
    public RichMessage richMsg;
    public NoticeMessage noticeMsg;
}
