/*
 * Groups the app ID, device ID, signature and partner ID of one challenge into a single immutable
 * value with public final fields.
 */
package com.evdatro.android.cashdesk.domain.value.iap;

import com.evdatro.android.cashdesk.domain.value.basic.PartnerID;

import java.util.Objects;

public final class IAPChallenge {

    public final IAPAppID appId;
    public final IAPDeviceID iapDeviceId;
    public final IAPSign iapSign;
    public final PartnerID partnerId;

    /**
     * Each argument is checked before any field is assigned, so a null in any of the four throws
     * NullPointerException naming that argument.
     */
    public IAPChallenge(IAPAppID appId, IAPDeviceID iapDeviceId, IAPSign iapSign, PartnerID partnerId) {
        Objects.requireNonNull(appId, "appId should not be null");
        Objects.requireNonNull(iapDeviceId, "iapDeviceId should not be null");
        Objects.requireNonNull(iapSign, "iapSign should not be null");
        Objects.requireNonNull(partnerId, "partnerId should not be null");
        this.appId = appId;
        this.iapDeviceId = iapDeviceId;
        this.iapSign = iapSign;
        this.partnerId = partnerId;
    }
}
