/*
 * Wraps the uploaded file id that the verify-living request sends as its mediaDataTag field.
 */
package com.evdatro.android.rskidf.live.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

@Deprecated
public final class MediaDataTag extends BaseValue<String> {

    protected MediaDataTag(String value) {
        super(value);
    }

    public static MediaDataTag with(String value) {
        return new MediaDataTag(value);
    }

}
