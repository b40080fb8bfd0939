/*
 * Request fields for a chosen point count, its currency and a deduct amount, with counts kept as
 * doubles.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.request.auth;

public class GPointParam {
    public double choosed;
    public String currency;
    public double deductAmount;
}
