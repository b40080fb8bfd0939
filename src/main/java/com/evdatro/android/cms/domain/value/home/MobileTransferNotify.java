/*
 * A notification payload with an image URL and a list of MessagePoly entries, each holding a show
 * text and a type string.
 */
package com.evdatro.android.cms.domain.value.home;

import java.util.List;

public class MobileTransferNotify {
    public   String imageURL;
    public   List<MobileTransferNotify.MessagePoly> messagePolyList;

    public static class MessagePoly {
        public String  showText;
        public String  type;
    }
}
