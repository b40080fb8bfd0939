/*
 * The result of IdentifyPhoneService.smsVerify: a ticket and a next-step string.
 */
package com.evdatro.android.profile.domain.repo.impl.dto;

import java.io.Serializable;

public class SmsVerifyBean implements Serializable {
    public String ticket;
    public String nextStep;
}
