package com.evdatro.android.pagedyn.domain;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;

/**
 * A screen whose texts come from the page's static UI elements; PageDynDelegate drives it.
 */
public interface PageDyn {
    PageID pageId();

    void onBeginLoadStaticUIElement();

    void updateUIElements(Result<ModelError, StaticUIElement> result);

    void onFinishLoadStaticUIElement();
}
