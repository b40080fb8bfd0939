package com.evdatro.android.session.domain.repo.impl.dto;

import com.evdatro.android.env.domain.value.DeviceInfo;

/**
 * Body of /personal/v2/auth/login: the server auth token and this device.
 */
public class SilentLoginReq {
    public String authToken;
    public DeviceInfo deviceInfo;
}
