/*
 * Email-binding response that carries only the tips to show afterwards.
 */
package com.evdatro.android.hundun.dto.profile;

public class EmailBindResp {

    public TipsInfo tipsInfo;
}
