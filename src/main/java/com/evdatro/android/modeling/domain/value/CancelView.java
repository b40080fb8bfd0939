/*
 * Value wrapping a pair of a view name and an optional view URL, with one accessor for each half;
 * the constructor is protected, so outside callers build instances through with.
 */
package com.evdatro.android.modeling.domain.value;

import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Tuple2;

public class CancelView extends BaseValue<Tuple2<ViewName, Option<ViewUrl>>> {
    protected CancelView(Tuple2<ViewName, Option<ViewUrl>> value) {
        super(value);
    }
    public static CancelView with(Tuple2<ViewName, Option<ViewUrl>> value){
        return new CancelView(value);
    }

    public ViewName viewName() {
        return value._1;
    }

    public Option<ViewUrl> viewUrl() {
        return value._2;
    }
}
