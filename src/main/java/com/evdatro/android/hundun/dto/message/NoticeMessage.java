package com.evdatro.android.hundun.dto.message;

import java.util.List;

/**
 * Notice bar body: colours, text and the actions it opens.
 */
public class NoticeMessage {
    public String bgClor;
    public String fontColor;
    public String text;
    public List<MessageField> actionFields;
}
