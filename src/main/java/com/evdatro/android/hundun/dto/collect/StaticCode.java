/*
 * Holder wrapping a single staticCode string, with no other state.
 */
package com.evdatro.android.hundun.dto.collect;

public class StaticCode {
    public String staticCode;
}
