/*
 * Contract for looking up area codes by language code, giving either a ModelError or the country
 * code data.
 */
package com.evdatro.android.cms.domain.repo;

import com.evdatro.android.cms.domain.repo.impl.dto.CountryCodeDataRsp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;

public interface CountryCodeRepo {
    Result<ModelError, CountryCodeDataRsp> queryAreaCode(String languageCode);
}
