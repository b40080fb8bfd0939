/*
 * Serializable page layout identified by pageKey with an etag; its widgets are held as plain
 * Objects with no element type.
 */
package com.evdatro.android.hundun.dto.cms;

import java.io.Serializable;
import java.util.List;

public class PageLayoutDefinition implements Serializable {
    public String etag;
    public String pageKey;
    public Layout layout;

    public static class Layout implements Serializable {
        public List<Object> widgets;
    }
}
