/*
 * Serializable set of four IAP strings (app id, partner id, device id, signature), the type of
 * CashDeskDoPaymentArgs.iapChallenge.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

// 这个对象中的参数来自 ca_getBiometricIAP
public class CashDeskIAP implements Serializable {
    public String iapAppId; // IAPAppID
    public String iapPartnerId; // IAPPartnerID
    public String iapDeviceId; // IAPDeviceID
    public String iapSign; // IAPSignture
}
