package com.evdatro.android.login.domain.repo.impl.dto;

/**
 * Contract query body. scenes takes one of the values listed below it.
 */
public class ContractQueryReq {
    public String scenes;
    //    1.首次签约 FIRST
//    2.常规请求 COMMON
//    3.版本升级 VERSION_UPGRADE
//    reminderFrom=GUIDE_SHOW （引言页短信广播的场景）
}
