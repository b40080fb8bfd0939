/*
 * Serializable result of placing a buy order: an InterActionParamsBean and the OrderBean created,
 * both private behind getters and setters, with no logic of its own.
 */
package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;

public class PlaceBuyOrderResp implements Serializable {
    private InterActionParamsBean interActionParams;
    private OrderBean order;

    public InterActionParamsBean getInterActionParams() {
        return interActionParams;
    }

    public void setInterActionParams(InterActionParamsBean interActionParams) {
        this.interActionParams = interActionParams;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }
}
