/*
 * Request body with a single flag, isNewVersion, preset to the string "Y".
 */
package com.evdatro.android.cms.domain.value.message;

public class MessageTipReq {
    public String isNewVersion = "Y";
}
