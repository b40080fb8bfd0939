/*
 * Deprecated subclass that adds nothing, so it behaves exactly as TransferToMobileModel.
 */
package com.evdatro.android.transfer.domain.entity.mobile;

import com.evdatro.android.payment.transfer.api.model.TransferToMobileModel;

@Deprecated
public class MobileTransferInitBean extends TransferToMobileModel {
}
