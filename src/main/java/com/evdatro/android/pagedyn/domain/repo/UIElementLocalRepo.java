/*
 * Keeps StaticUIElement values by StaticUIElementKey, with load, save and clean each answering
 * with a ModelError or its value.
 */
package com.evdatro.android.pagedyn.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.pagedyn.domain.value.StaticUIElementKey;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

/**
 * The cache of pages' static UI elements on this device.
 */
public interface UIElementLocalRepo {
    /**
     * A missing key can come back as an empty Option rather than an error.
     */
    Result<ModelError, Option<StaticUIElement>> loadUIStaticElement(StaticUIElementKey uiElementKey);

    Result<ModelError, StaticUIElement> saveUIStaticElement(StaticUIElementKey uiElementKey, StaticUIElement element);

    /**
     * Cleaning carries Nothing on success.
     */
    Result<ModelError, Nothing> cleanUIStaticElement(StaticUIElementKey uiElementKey);
}
