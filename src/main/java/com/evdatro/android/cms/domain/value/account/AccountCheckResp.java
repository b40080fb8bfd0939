/*
 * An account check response holds a record time in epoch milliseconds, which AccountCheckService
 * reads, plus master and current platform details and text fields.
 */
package com.evdatro.android.cms.domain.value.account;

public class AccountCheckResp {

    public long checkRecordTime;
    public Platform master;
    public Platform current;
    public String isDifferent;
    public String tipText;

    public static class Platform {
        public String name;
        public String mobile;
        public String originMobile;

    }

}
