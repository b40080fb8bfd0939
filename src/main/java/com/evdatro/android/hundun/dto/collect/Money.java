/*
 * Deprecated subclass of HundunAmount that adds no fields or behavior; both constructors only
 * forward their arguments to the parent.
 */
package com.evdatro.android.hundun.dto.collect;

import android.os.Parcel;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.math.BigDecimal;

@Deprecated
public class Money extends HundunAmount {
    public Money(BigDecimal amount, String currency) {
        super(amount, currency);
    }

    protected Money(Parcel in) {
        super(in);
    }
}
