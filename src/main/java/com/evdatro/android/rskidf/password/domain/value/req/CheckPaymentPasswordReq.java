/*
 * Request holding an IdentifyTicket and a PaymentPasswordCfca; Lombok's @Builder generates the
 * constructor and builder that set both final fields.
 */
package com.evdatro.android.rskidf.password.domain.value.req;

import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.password.domain.value.biz.PaymentPasswordCfca;

import lombok.Builder;

@Builder
public class CheckPaymentPasswordReq {
    public final IdentifyTicket identifyTicket;
    public final PaymentPasswordCfca paymentPasswordCfca;
}
