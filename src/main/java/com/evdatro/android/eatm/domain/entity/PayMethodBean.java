/*
 * Response body holding the list of payment methods the server returns.
 */
package com.evdatro.android.eatm.domain.entity;

import com.evdatro.cashdesk.api.PayMethod;

import java.util.ArrayList;

public class PayMethodBean {
    public ArrayList<PayMethod> paymentMethodList;
}
