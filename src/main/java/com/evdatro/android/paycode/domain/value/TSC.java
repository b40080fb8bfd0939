/*
 * Counts 30-second time steps since the Unix epoch, starting from the clock plus an offset. It
 * also prints a step back as a date in the default locale.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TSC extends BaseValue<Long> {
    private static final Long T0 = 0L;
    private static final Integer TimeStep = 30;

    private TSC(final Long value) {
        super(value);
    }

    /**
     * @param timeOffset :Time offset
     * @return :TSC
     */
    public static TSC current(Long timeOffset) {
        // Adds the offset in milliseconds to the clock and truncates to whole seconds. A null
        // offset throws on unboxing.
        Long Tc = (System.currentTimeMillis() + timeOffset) / 1000;
        return fromSeconds(Tc);
    }

    private static TSC fromSeconds(Long Tc) {
        // Rounds to the nearest step rather than flooring: 44 s gives 1.47, which becomes 1, and
        // 45 s gives 1.5, which becomes 2.
        Long x = Math.round((Tc - T0) / (double)TimeStep);
        return new TSC(x);
    }

    public static TSC with(final Long value) {
        return new TSC(value);
    }

    @Override
    protected String showValue(Long value) {
        // Converts steps back to milliseconds; for example, step 2 becomes 60 000 ms after the
        // epoch.
        Date date = new Date((value + T0) * 1000 * TimeStep);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z", Locale.getDefault());
        return dateFormat.format(date);
    }

}
