/*
 * Pairs the target of a TripleD step with the address the bank form returns to. The target is
 * either a link, on the left side of the Result, or an HTML document, on the right side. The two
 * named factories build the tuple for each case and then call with().
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Objects;

public final class TripleDUrl
        extends BaseValue<Tuple2<Result<TripleDLink, TripleDHtmlDocument>, BankFormReturnUrl>> {

    private TripleDUrl(Tuple2<Result<TripleDLink, TripleDHtmlDocument>, BankFormReturnUrl> value) {
        super(value);
    }

    /**
     * Only the tuple itself is null-checked, so a null bankFormReturnUrl inside it is accepted.
     */
    public static TripleDUrl with(Tuple2<Result<TripleDLink, TripleDHtmlDocument>, BankFormReturnUrl> value) {
        Objects.requireNonNull(value, "TripleDUrl value should not be null");
        return new TripleDUrl(value);
    }

    /**
     * Puts the link on the left side of the Result; the link must be non-null.
     */
    public static TripleDUrl withTripleDLink(TripleDLink tripleDLink, BankFormReturnUrl bankFormReturnUrl) {
        Objects.requireNonNull(tripleDLink, "TripleDUrl tripleDLink should not be null");
        return with(Tuple2.with(Result.liftLeft(tripleDLink), bankFormReturnUrl));
    }

    /**
     * Puts the document on the right side of the Result; only the document is null-checked.
     */
    public static TripleDUrl withTripleHtmlDocument(TripleDHtmlDocument document, BankFormReturnUrl bankFormReturnUrl) {
        Objects.requireNonNull(document, "TripleDUrl document should not be null");
        return with(Tuple2.with(Result.liftRight(document), bankFormReturnUrl));
    }
}
