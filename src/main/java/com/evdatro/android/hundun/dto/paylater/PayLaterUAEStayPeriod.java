/*
 * One UAE stay-period choice: title, submitted value, and a client-side selected flag.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;

public class PayLaterUAEStayPeriod implements Serializable {
    public String title;
    public String value;
    // 客户端标记是否被选中
    public boolean selected;
}
