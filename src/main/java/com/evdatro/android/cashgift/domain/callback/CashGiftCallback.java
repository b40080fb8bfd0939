package com.evdatro.android.cashgift.domain.callback;

import com.evdatro.android.cashgift.domain.entity.RedPacketResult;
import com.evdatro.android.cashgift.domain.value.RedPkgCheckBean;
import com.evdatro.android.modeling.domain.error.ModelError;

/**
 * What the cash gift pages tell the host: a gift sent or received, a failure, the state of a gift
 * that can't be opened (refunded, finished), a gift whose shares ran out, one opened before.
 */
public interface CashGiftCallback {
    void onRedPacketResultSuccess(RedPacketResult result);

    void onRdePacketResultFailure(ModelError error);

    void onRedPacketRequestComplete(RedPkgCheckBean redPkgCheckBean);

    void onRedPacketRushAll();

    void onRedPacketHasBeenReceived();
}
