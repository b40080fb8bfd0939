/*
 * Carries the values a payment-code screen renders: its state, UPI and PB QR and barcode strings,
 * a weak-network flag and optional method data.
 */
package com.evdatro.android.paycode.view.adapter;

import com.evdatro.android.paycode.domain.value.NewPayMethodItem;
import com.evdatro.android.paycode.domain.value.PayCodeState;
import com.evdatro.android.unbreakable.Option;

public class PayCodeViewData {
    public PayCodeState state;
    public String upiQrCode;
    public String pbQrCode;
    public String pbBarCode;
    public boolean isWeakNet;
    public Option<NewPayMethodItem> method;
    public Option<String> upiBarCode;
}
