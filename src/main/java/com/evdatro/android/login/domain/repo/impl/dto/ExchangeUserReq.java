/*
 * Serializable request that pairs an identify ticket with device and login context.
 */
package com.evdatro.android.login.domain.repo.impl.dto;

import com.evdatro.android.env.domain.value.DeviceInfo;

import java.io.Serializable;

public class ExchangeUserReq implements Serializable {
    public String identifyTicket;
    public DeviceInfo deviceAppInfo;
    public AppLoginInfo appLoginInfo;
}
