/*
 * Holds a card message's parts: a title, content and footer fields, plus lists of shown and action
 * fields.
 */
package com.evdatro.android.hundun.dto.message;

import java.util.List;

/**
 * Card message body.
 */
public class CardMessage {
    public String title;
    public MessageField content;
    public MessageField footer;
    public List<MessageField> showFields;
    public List<MessageField> actionFields;
}
