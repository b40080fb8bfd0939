/*
 * Command holder with a single field, the PCode for ShowPBCode.
 */
package com.evdatro.android.paycode.domain.value;

public class CommandCodePayBy {

    public PCode ShowPBCode;
}
