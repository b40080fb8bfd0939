/*
 * Gives service components a default area-code query that passes the module argument straight to
 * the country code repository and returns its Result as is, with no session lookup.
 */
package com.evdatro.android.cms.domain.service;

import com.evdatro.android.cms.domain.repo.impl.dto.CountryCodeDataRsp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;

public interface CountryCodeService extends SupportServiceComponent{
    default Result<ModelError, CountryCodeDataRsp> queryAreaCode(String module) {
        return countryCodeRepo().queryAreaCode(module);
    }
}
