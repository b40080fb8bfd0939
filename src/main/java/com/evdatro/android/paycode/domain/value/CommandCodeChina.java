/*
 * Command holder with a single field, the PCode for ShowChinaCode.
 */
package com.evdatro.android.paycode.domain.value;

public class CommandCodeChina {

    public PCode ShowChinaCode;
}
