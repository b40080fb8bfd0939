/*
 * Holds a scanned string that matched no known prefix, keeping only its raw text.
 */
package com.evdatro.android.base.capacity.scan.domain.value.code;

public class UnsupportedPattern extends CodePattern {
    public UnsupportedPattern(String raw) {
        super(raw);
    }
}
