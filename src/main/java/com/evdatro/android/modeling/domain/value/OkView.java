package com.evdatro.android.modeling.domain.value;

import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Tuple2;

/**
 * Same shape as CancelView: a value holding a view name paired with an optional view URL, created
 * through with and read back through viewName and viewUrl.
 */
public class OkView extends BaseValue<Tuple2<ViewName, Option<ViewUrl>>> {
    protected OkView(Tuple2<ViewName, Option<ViewUrl>> value) {
        super(value);
    }

    public static OkView with(Tuple2<ViewName, Option<ViewUrl>> value) {
        return new OkView(value);
    }

    public ViewName viewName() {
        return value._1;
    }

    public Option<ViewUrl> viewUrl() {
        return value._2;
    }
}
