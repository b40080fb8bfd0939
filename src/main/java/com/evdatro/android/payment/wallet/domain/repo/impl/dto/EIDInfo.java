package com.evdatro.android.payment.wallet.domain.repo.impl.dto;

import java.io.Serializable;

/**
 * Holds eID data exactly as the server sends it. Every field is a String, so dates such as
 * birthDate stay as text like "1992-01-01" and are never parsed here.
 */
public class EIDInfo implements Serializable {

    public String idNumber;//string 身份证ID
    public String unifiedNo;//string eID
    public String name;//string APP客戶名
    public String nameEnglish;//string 英文名
    public String nameArabic;//string 阿拉伯语名
    public String birthDate;//string 示例： 1992-01-01
    public String effectTime;//string 示例： 1992-01-01
    public String invalidTime;//string 示例： 1992-01-01
    public String gender;//string 性别
    public String maritalstatus;//string 婚姻状况
    public String nationality;//string 国籍  示例： خليجي
    public String religion;//string 宗教信仰
    public String idNumberTicket;//string  idNumberTicket
    public String nameEnglishTicket;//string English
    public String nameTicket;//string Arabi
    public String kycStatus;//string kycStatus
    public String nextStep;//string 下一步
}
