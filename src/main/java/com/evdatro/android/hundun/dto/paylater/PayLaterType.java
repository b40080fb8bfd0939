/*
 * Enum declared with no constants, so it has no values and cannot be instantiated.
 */
package com.evdatro.android.hundun.dto.paylater;

public enum PayLaterType {
    ;
}
