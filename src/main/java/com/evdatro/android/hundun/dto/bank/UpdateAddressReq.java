/*
 * Fields for updating the postal address of the bank account given by accountId, split into street
 * address, country, city, street name and apartment number.
 */
package com.evdatro.android.hundun.dto.bank;

public class UpdateAddressReq {
    /**
     * 银行账户ID
     */
    public String accountId;
    /**
     * 街道地址
     */
    public String address;
    /**
     * 国家
     */
    public String country;
    /**
     * 城市
     */
    public String city;
    /**
     * 街道名称
     */
    public String streetName;
    /**
     * 门牌号
     */
    public String apartmentNo;
}
