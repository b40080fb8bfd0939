/*
 * One occupation option with a value, a title and a selected flag.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;

public class PayLaterOccupation  implements Serializable {
    public String value;
    public String title;
    public boolean selected;
}
