/*
 * Serializable notice holding an image URL and a list of message tips, each pairing a type string
 * with text to show.
 */
package com.evdatro.android.hundun.dto.message;

import java.io.Serializable;
import java.util.List;

public class NoticeTip implements Serializable {
    public String imageURL;
    public List<MessageTip> messagePolyList;

    public static class MessageTip implements Serializable {
        public String type;
        public String showText;
    }
}
