package com.evdatro.android.payment.wallet.domain.repo.impl.dto;

import java.io.Serializable;

/**
 * Holds passport data as the server sends it. isExpired is the only primitive field, so it reads
 * false unless it is set.
 */
public class PassportInfo implements Serializable {

    public String passportExpiryDate;//string //护照到期日
    public String passportGender;//string //性别
    public String passportName;//string //名字
    public String passportNationality;//string //国籍
    public String passportNo;//string //护照 ID
    public String passportType;//string //护照类型
    public String passportAddress;//string //护照地址
    public boolean isExpired;

    public String passportNameTicket;//护照名称加密串
    public String passportBirthDate;//护照出生日期
    public String passportStatus;
}
