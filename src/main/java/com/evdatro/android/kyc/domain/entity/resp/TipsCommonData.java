/*
 * Tip payload returned by KYC calls. It holds identity fields read from a document, a tip text,
 * the next step with its token, and a list of views the client can be redirected to.
 */
package com.evdatro.android.kyc.domain.entity.resp;

import java.util.List;

public class TipsCommonData {

    public String type;
    public String idn;//	身份证号
    public String name;
    public String gender;
    public String certNo;//	证件号码
    public String nationality;//	国籍
    public String expiryDate;//	身份证到期时间
    public String birthDate;// 身份证出生日期
    public String tipText;
    public String nextStep;
    public String token;
    public List<TipsRedirectView> redirectView;
    /**
     * One redirect target, pairing a view name with its URL.
     */
    public static class TipsRedirectView{
        public String viewName;// 页面名称
        public String viewUrl;

    }
    public String channleCode;
}
