/*
 * Holds one mobile number string, fixed at construction in a public final field.
 */
package com.evdatro.android.mobtopup.domain.value;

public class Account {

    public final String mobile;

    public Account(String mobile) {
        this.mobile = mobile;
    }
}
