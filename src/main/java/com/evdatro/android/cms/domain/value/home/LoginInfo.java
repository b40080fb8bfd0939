/*
 * Holds a device UUID string and a member id string, which ByPageCodeRequest nests. Both start
 * null and have plain accessors.
 */
package com.evdatro.android.cms.domain.value.home;

public class LoginInfo {
    private String deviceUuid;
    private String memberId;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
