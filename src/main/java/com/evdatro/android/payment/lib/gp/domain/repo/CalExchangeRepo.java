/*
 * Converts a Gp point count to Money, returning a Result typed by ModelError and the converted
 * amount.
 */
package com.evdatro.android.payment.lib.gp.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.lib.gp.domain.values.Gp;
import com.evdatro.android.payment.wallet.domain.values.Money;
import com.evdatro.android.unbreakable.Result;

public interface CalExchangeRepo {
    Result<ModelError, Money> GpToMoney(Gp value);
}

