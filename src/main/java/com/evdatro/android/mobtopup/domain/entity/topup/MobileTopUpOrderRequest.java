/*
 * Order request naming the goods, SKU, provider, package type and target phone.
 */
package com.evdatro.android.mobtopup.domain.entity.topup;

public class MobileTopUpOrderRequest {
    public String goodsCode;
    public String packageType;
    public String serviceProvider;
    public String skuCode;
    public String targetPhone;
}
