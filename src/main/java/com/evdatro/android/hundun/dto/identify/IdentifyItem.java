package com.evdatro.android.hundun.dto.identify;

import java.io.Serializable;
import java.util.Objects;

public class IdentifyItem implements Serializable {
    public final IdentifyMethod method;
    public final String memo;
    public final String hint;

    private IdentifyItem(IdentifyMethod method, String memo, String hint) {
        this.method = method;
        this.memo = memo;
        this.hint = hint;
    }

    /**
     * Items are equal when they have the same identify method.
     *
     * @param o Object to be compared
     * @return {@code true} if the object is an item with the same method
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IdentifyItem that = (IdentifyItem) o;
        return method == that.method;
    }

    /**
     * Hashes only method to match equals; memo and hint are ignored, so a Set keeps one item per
     * method.
     */
    @Override
    public int hashCode() {
        return Objects.hash(method);
    }
}
