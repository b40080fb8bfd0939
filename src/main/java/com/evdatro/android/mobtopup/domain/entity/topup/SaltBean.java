/*
 * Response holder for a single salt string.
 */
package com.evdatro.android.mobtopup.domain.entity.topup;

public class SaltBean {
    public String salt;
}
