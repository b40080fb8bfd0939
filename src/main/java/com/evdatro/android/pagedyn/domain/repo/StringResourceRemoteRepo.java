/*
 * Fetches the language list as a LangRsp and downloads a LangFile for a URL path and a Lang.
 */
package com.evdatro.android.pagedyn.domain.repo;

import com.evdatro.android.env.domain.value.Lang;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.LangRsp;
import com.evdatro.android.pagedyn.domain.value.LangFile;
import com.evdatro.android.unbreakable.Result;

/**
 * The language files from the backend.
 */
public interface StringResourceRemoteRepo {
    Result<ModelError, LangRsp> loadString(boolean force);

    Result<ModelError, LangFile> downloadLangFile(String urlPath, Lang lang);

    /**
     * saveSuccess takes a file version and is the only call here that answers with no Result.
     */
    void saveSuccess(int fileVersion);
}
