/*
 * Serializable response wrapping a list of TradeLimit entries; data stays null until setData is
 * called.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import java.io.Serializable;
import java.util.List;

public class ListTradeLimitRsp implements Serializable {
    private List<TradeLimit> data;
    public List<TradeLimit> getData() {
        return data;
    }
    public void setData(List<TradeLimit> data) {
        this.data = data;
    }

}
