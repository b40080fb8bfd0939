/*
 * Pairs a language with a string as one typed value, so both travel together as a single domain
 * object; the static with factory wraps a given tuple.
 */
package com.evdatro.android.pagedyn.domain.value;

import com.evdatro.android.env.domain.value.Lang;
import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Tuple2;

public final class LangFile extends BaseValue<Tuple2<Lang, String>> {
    protected LangFile(Tuple2<Lang, String> value) {
        super(value);
    }

    public static LangFile with(Tuple2<Lang, String> langStringTuple2) {
        return new LangFile(langStringTuple2);
    }
}
