/*
 * A two-value capability flag. capable() and incapable() just return the matching constant.
 */
package com.evdatro.android.hundun.dto;

public enum GSHCapacity {
    Capable, Incapable;

    public static GSHCapacity capable() {
        return Capable;
    }

    public static GSHCapacity incapable() {
        return Incapable;
    }
}
