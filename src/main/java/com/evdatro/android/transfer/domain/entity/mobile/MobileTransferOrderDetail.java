/*
 * Details of a mobile transfer order: amount, memo, status, payer, the role of the requester and
 * timestamps.
 */
package com.evdatro.android.transfer.domain.entity.mobile;

import com.evdatro.android.transfer.domain.entity.transfer.Amount;

public class MobileTransferOrderDetail {
    public String memo;
    public String orderStatus;
    public PayeeState payeeState;
    public String payerMobile;
    /**
     * Times are long millisecond-style values and stay zero when not set.
     */
    public long receivedTime;
    public long refundedTime;
    public String requestRole;
    public Amount tradeAmount;
    public long transferTime;

    /**
     * Payee-side state with status and texts for a popup and the top of the page.
     */
    public static class PayeeState {
        public String popupText;
        public String status;
        public String topText;
    }

}
