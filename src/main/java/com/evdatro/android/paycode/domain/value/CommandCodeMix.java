/*
 * Command holder with a single field, the PCode for ShowMixedCode.
 */
package com.evdatro.android.paycode.domain.value;

public class CommandCodeMix {

    public PCode ShowMixedCode;
}
