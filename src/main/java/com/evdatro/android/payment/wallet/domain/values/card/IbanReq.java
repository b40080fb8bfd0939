/*
 * A request whose only field is an IBAN string.
 */
package com.evdatro.android.payment.wallet.domain.values.card;

public class IbanReq {

    public String iban;


}
