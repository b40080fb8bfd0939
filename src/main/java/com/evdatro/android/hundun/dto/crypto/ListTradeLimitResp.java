/*
 * Serializable response wrapping a private list of TradeLimit entries, exposed through a getter
 * and setter.
 */
package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;
import java.util.List;

public class ListTradeLimitResp implements Serializable {
    private List<TradeLimit> data;

    public List<TradeLimit> getData() {
        return data;
    }

    public void setData(List<TradeLimit> data) {
        this.data = data;
    }
}
