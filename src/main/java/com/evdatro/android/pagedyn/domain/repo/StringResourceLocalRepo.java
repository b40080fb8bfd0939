/*
 * Looks up texts by key and stores language files and the list of language labels; every call but
 * resetLang answers with a ModelError or its value.
 */
package com.evdatro.android.pagedyn.domain.repo;

import com.evdatro.android.env.domain.value.Lang;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.LangRsp;
import com.evdatro.android.pagedyn.domain.value.LangFile;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The downloaded texts of each language, and the language labels, on this device.
 */
public interface StringResourceLocalRepo {
    /**
     * A key with no text can come back as an empty Option rather than an error.
     */
    Result<ModelError, Option<String>> getString(String key);

    /**
     * resetLang returns nothing, so the caller cannot learn from it whether it failed.
     */
    void resetLang(Lang lang);

    Result<ModelError, Nothing> saveStringFile(LangFile langFile);

    Result<ModelError, Nothing> saveLangLabel(List<LangRsp.LangPath> langLabel);

    /**
     * Labels come back in a LinkedHashMap, which keeps its entries in insertion order.
     */
    Result<ModelError, LinkedHashMap<String, String>> getLangLabel();
}
