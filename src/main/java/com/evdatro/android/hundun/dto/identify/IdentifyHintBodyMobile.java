/*
 * Adds a mobile string to the inherited identifyHint body field.
 */
package com.evdatro.android.hundun.dto.identify;

public class IdentifyHintBodyMobile extends IdentifyHintBody{
    public String mobile;
}
