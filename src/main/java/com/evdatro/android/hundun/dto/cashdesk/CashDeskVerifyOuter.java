/*
 * Serializable item of CashDeskConfirmAuthResult.outerVerifyItems; the primitive mandatory flag
 * reads false when unset.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskVerifyOuter implements Serializable {
    public CashDeskOuterVerifyType verifyType; // 外验类型
    public boolean mandatory; // 是否必输，true：必输，false：非必输
    public String memo; // 描述，比如cvv
}
