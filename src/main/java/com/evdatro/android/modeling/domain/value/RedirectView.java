/*
 * Value holding an AList chain of view name and optional view URL pairs; with only a protected
 * constructor, instances come from this package or subclasses.
 */
package com.evdatro.android.modeling.domain.value;

import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Tuple2;

public class RedirectView extends BaseValue<AList<Tuple2<ViewName,Option<ViewUrl>>>> {

    protected RedirectView(AList<Tuple2<ViewName, Option<ViewUrl>>> viewChain) {
        super(viewChain);
    }
}
