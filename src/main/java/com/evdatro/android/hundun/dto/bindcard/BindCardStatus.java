package com.evdatro.android.hundun.dto.bindcard;

/**
 * @packageName: com.evdatro.android.hundun.dto.bindcard
 */
public class BindCardStatus {
    /**
     * 卡状态,VERIFIED/ Processing /FAIL
     */
    public String status;


    /**
     * 绑卡成功id
     */
    public String cardId;

    /**
     * cardNo
     */
    public String cardNo;

    /**
     * cardOrg
     */
    public String cardOrg;
    /**
     * holderName
     */
    public String holderName;
    /**
     * iconUrl
     */
    public String iconUrl;

    /**
     * unityResultMsg
     */
    public String unityResultMsg;


}
