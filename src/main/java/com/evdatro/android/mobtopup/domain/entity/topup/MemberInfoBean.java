/*
 * Response holder with a single mobile string field.
 */
package com.evdatro.android.mobtopup.domain.entity.topup;

public class MemberInfoBean {
    public String mobile;
}
