/*
 * Request for the start page, scoped by category, host app and region.
 */
package com.evdatro.android.mobtopup.domain.entity.topup;

public class MobileTopUpInitRequest {
    public String categoryCode;
    public String hostApp;
    public String regionCode;
}
