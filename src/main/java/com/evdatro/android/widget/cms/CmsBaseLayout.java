/*
 * Common JSON shape of a CMS layout entry, generic over its attribute type, with per-key label
 * text in language.
 */
package com.evdatro.android.widget.cms;

import java.util.Map;
import java.util.Objects;

public class CmsBaseLayout<T extends CmsAttributes> {
    public String id;
    public String type;//表示显示的是什么东西  event text image ，和view中的type对应
    public String version;
    public boolean click;
    public String target;
    public T attributes;
    public Map<String, String> language;

    /**
     * Equality and hashing use only type. Two entries with different ids or content but the same
     * type are therefore equal and collapse into one in sets or map keys.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CmsBaseLayout<?> that = (CmsBaseLayout<?>) o;
        return Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type);
    }
}
