/*
 * Holds one immutable status string as a public final field.
 */
package com.evdatro.android.paycode.domain.value;

public class ToggleResult {
    public final String status;

    public ToggleResult(String status){
        this.status=status;
    }
}
