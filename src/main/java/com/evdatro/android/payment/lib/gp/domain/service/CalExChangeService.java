/*
 * Adds a Gp-to-Money conversion to any SupportServiceComponent by delegating to the repository
 * that its calExchangeRepo() supplies.
 */
package com.evdatro.android.payment.lib.gp.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.lib.gp.domain.values.Gp;
import com.evdatro.android.payment.wallet.domain.values.Money;
import com.evdatro.android.unbreakable.Result;

interface CalExChangeService extends SupportServiceComponent {
    default Result<ModelError, Money> GpToMoney(Gp gp) {
        return calExchangeRepo().GpToMoney(gp);
    }
}
