/*
 * Holds an image URL and a list of type-and-text message entries, with no parceling or behavior of
 * its own.
 */
package com.evdatro.android.cms.domain.repo.impl.dto;

import java.util.List;

public class NoticeTip {

    public String imageURL;
    public List<MessageTip> messagePolyList;

    public static class MessageTip {
        public String type;
        public String showText;
    }
}
