/*
 * Stores and reloads the static code on the device; both calls wrap the code in an Option, so a
 * missing code is a value rather than an error.
 */
package com.evdatro.android.collecode.domain.repo;

import com.evdatro.android.collecode.domain.value.StaticCode;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface CodeLocalRepo {
    Result<ModelError, Option<StaticCode>> loadLocalStaticCode();

    Result<ModelError, Option<StaticCode>> saveStaticCodeLocal(StaticCode staticCode);

}
