/*
 * Describes one sellable top-up item, identified by goodsCode and skuCode.
 */
package com.evdatro.android.mobtopup.domain.entity.topup;

public class MobileListBean {
    public String autoRenewalFlag;
    public String currency; //币种
    public String faceValue;
    public String faceValueDesc;
    public boolean fixFaceValueFlag;
    public String goodsCode;
    public String goodsInfo; //产品信息 json结构
    public boolean marketingFlag;
    public String originPrice;
    /**
     * A boxed Double, so it can be null, unlike the string price fields beside it.
     */
    public Double sellPrice;
    public String skuCode;
    public String skuInfo;  //销售信息 json结构
}
