/*
 * Query for top-up goods, narrowed by phone, provider, package type, category and host app.
 */
package com.evdatro.android.mobtopup.domain.entity.topup;

public class MobileTopUpGoodsRequest {
    public String categoryCode;
    public String hostApp;
    public String packageType;
    public String phone;
    public String serviceProvider;
}
