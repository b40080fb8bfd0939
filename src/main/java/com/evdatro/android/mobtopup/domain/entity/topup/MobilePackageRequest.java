/*
 * Request body carrying only a phone number string.
 */
package com.evdatro.android.mobtopup.domain.entity.topup;

public class MobilePackageRequest {
    public String phone;
}
