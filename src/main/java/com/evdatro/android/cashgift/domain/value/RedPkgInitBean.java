package com.evdatro.android.cashgift.domain.value;

import java.util.List;

/**
 * What sending a cash gift starts from: the limits of one share and the currencies a gift can be
 * sent in (the first is the default).
 */
public class RedPkgInitBean {
    public WhiteListInfo whiteListInfo;
    public List<SupportCurrency> supportCurrencies;

    public static class WhiteListInfo {
        public double min;
        public double max;
    }
}
