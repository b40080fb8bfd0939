/*
 * Lists trade limits and creates quotations by handing the current Session credential to the trade
 * repository, without the logging the other services add.
 */
package com.evdatro.android.crypto.domain.service;

import com.evdatro.android.crypto.domain.repo.dto.CreateQuotationRequest;
import com.evdatro.android.crypto.domain.repo.dto.CreateQuotationRsp;
import com.evdatro.android.crypto.domain.repo.dto.ListTradeLimitRsp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface TradeCryptoService extends SupportServiceComponent
{
  default Result<ModelError, ListTradeLimitRsp> listTradeLimit()
  {
    return Session.currentUserCredential().flatMap(credential -> tradeCryptoRepo().listTradeLimit(credential));
  }
  
  /**
   * Differs from listTradeLimit only in forwarding the caller's quotation request along with the
   * credential.
   */
  default Result<ModelError, CreateQuotationRsp> createQuotation(final CreateQuotationRequest request) {
    return Session.currentUserCredential().flatMap(credential -> tradeCryptoRepo().createQuotation(credential, request));
  }
  
  
}
