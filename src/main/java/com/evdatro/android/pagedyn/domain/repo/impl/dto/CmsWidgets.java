package com.evdatro.android.pagedyn.domain.repo.impl.dto;

import java.io.Serializable;
import java.util.List;

public class CmsWidgets implements Serializable {
    public String pageKey;
    public String etag;
    public String protocolVersion; //页面的协议版本
    /**
     * Version of this page layout; it is cached and sent back when asking for a newer one.
     */
    public int version;
    public Layout layout;

    public static class Layout {
        /**
         * Untyped entries; callers must check each element's type before use.
         */
        public List<Object> widgets;
    }
}
