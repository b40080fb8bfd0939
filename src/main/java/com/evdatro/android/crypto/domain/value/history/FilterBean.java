/*
 * Pairs a text value with a selected flag, set either by field or through the constructor.
 */
package com.evdatro.android.crypto.domain.value.history;

public final class FilterBean {

    public boolean isSelect;
    public String content;

    public FilterBean() {
    }

    public FilterBean(boolean isSelect, String content) {
        this.isSelect = isSelect;
        this.content = content;
    }
}
