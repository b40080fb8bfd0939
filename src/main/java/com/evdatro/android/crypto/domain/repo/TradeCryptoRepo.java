/*
 * Creates a price quotation from a CreateQuotationRequest and lists the user's trade limits; both
 * calls take the credential and return the response or a ModelError.
 */
package com.evdatro.android.crypto.domain.repo;

import com.evdatro.android.crypto.domain.repo.dto.CreateQuotationRequest;
import com.evdatro.android.crypto.domain.repo.dto.CreateQuotationRsp;
import com.evdatro.android.crypto.domain.repo.dto.ListTradeLimitRsp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

/** What TradeCryptoRepoImpl serves; the services reach it through ApplicationService. */
public interface TradeCryptoRepo {
    Result<ModelError, CreateQuotationRsp> createQuotation(UserCredential userCredential, CreateQuotationRequest createQuotationRequest);
    Result<ModelError, ListTradeLimitRsp> listTradeLimit(UserCredential userCredential);
}

