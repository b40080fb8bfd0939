/*
 * Builds cash desk values from data already fetched: a payment confirm from an order and a payment
 * method, and a TripleDUrl from a bank form URL pair. Both methods run their null checks inside
 * Result.trying and turn any thrown exception into a ModelError with mapLeft.
 */
package com.evdatro.android.cashdesk.domain.service;

import com.evdatro.android.cashdesk.domain.value.order.UniOrder;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentConfirm;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.BankFormReturnUrl;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.BankFormUrl;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.TripleDHtmlDocument;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.TripleDLink;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.TripleDUrl;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Objects;

public final class TradeOrderService {
    public Result<ModelError, PaymentConfirm> createTradeOrderConfirm(UniOrder tradeOrder,
                                                                      PaymentMethod paymentMethod) {
        return Result.trying(() -> {
                    // A null order throws here and comes back as a ModelError; the payment method
                    // goes into the confirm as given.
                    Objects.requireNonNull(tradeOrder, "payer must not be null");
                    return Nothing.instance;
                })
                .flatMap(nothing -> Result.lift(new PaymentConfirm(tradeOrder, paymentMethod)))
                .mapLeft(ModelError::fromLocalException);
    }

    public Result<ModelError, TripleDUrl> buildTripleDUrl(Tuple2<BankFormUrl, BankFormReturnUrl> bankFormUrl) {
        return Result.trying(() -> {
                    Objects.requireNonNull(bankFormUrl, "bankFromUrl should not be null");
                    // The pair and its first element must be present, while the second element,
                    // the return URL, is passed on as given.
                    Objects.requireNonNull(bankFormUrl._1, "bankFromUrl._1 should not be null");
                    return bankFormUrl;
                })
                .mapLeft(ModelError::fromLocalException)
                .map(f -> {
                    // The check is case sensitive: a value like "https..." becomes a link, while
                    // markup such as "<form ...>" or text starting "HTTP" is wrapped as an HTML
                    // document; the return URL is attached either way.
                    if (f._1.value.startsWith("http")) {
                        return TripleDUrl.withTripleDLink(TripleDLink.with(f._1.value), f._2);
                    } else {
                        return TripleDUrl.withTripleHtmlDocument(TripleDHtmlDocument.with(f._1.value), f._2);
                    }
                });
    }
}
