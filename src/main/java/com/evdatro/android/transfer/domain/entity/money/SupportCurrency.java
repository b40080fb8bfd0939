/*
 * Re-exports the payment API's SupportCurrency model under this package without adding any
 * members.
 */
package com.evdatro.android.transfer.domain.entity.money;

@Deprecated
public class SupportCurrency extends com.evdatro.android.payment.transfer.api.model.SupportCurrency {


}
