/*
 * Pairs a mobile number with an operator string. The constructor throws NullPointerException with
 * a message if either argument is null, so both public final fields are never null once an
 * instance exists.
 */
package com.evdatro.android.mobtopup.domain.value.quota;

import java.util.Objects;

public class CacheAccount {

    public final String mobile;

    public final String operator;

    public CacheAccount(String mobile, String operator) {
        Objects.requireNonNull(mobile, "CacheAccount mobile should not be null");
        Objects.requireNonNull(operator, "CacheAccount operator should not be null");
        this.mobile = mobile;
        this.operator = operator;
    }
}
