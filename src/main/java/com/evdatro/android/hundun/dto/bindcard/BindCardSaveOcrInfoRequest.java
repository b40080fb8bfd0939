/*
 * Plain request fields tying a card id and file id to the card number, holder name and expiry date
 * recognised from that file.
 */
package com.evdatro.android.hundun.dto.bindcard;

/**
 * @packageName: com.evdatro.android.hundun.dto.bindcard
 */
public class BindCardSaveOcrInfoRequest {


    public String cardId;
    public String fileId;
    public String ocrCardNo;
    public String ocrHolderName;
    public String ocrExpireDate;
}
