/*
 * Request for groups, filtered by category code and region code strings.
 */
package com.evdatro.android.mobtopup.domain.entity.topup;

public class MobileTopUpGroupRequest {
    public String categoryCode;
    public String regionCode;
}
