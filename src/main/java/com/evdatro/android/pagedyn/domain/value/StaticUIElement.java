/*
 * Holds a page's static UI elements as a pair of a string map and a PageVersion, read back through
 * elements and pageVersion. Both with factories build the same pair.
 */
package com.evdatro.android.pagedyn.domain.value;

import android.text.TextUtils;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Map;

/**
 * desc: 功能界面静态资源。
 */
public final class StaticUIElement extends BaseValue<Tuple2<Map<String, String>, PageVersion>> {

    protected StaticUIElement(Tuple2<Map<String, String>, PageVersion> value) {
        super(value);
    }

    public PageVersion pageVersion() {
        return this.value._2;
    }

    public Map<String, String> elements() {
        return this.value._1;
    }

    //注意: 会经过国际化库的查找
    public Option<String> elementOfKey(String key) {
        // Looks the key up through StringResource, not in the held map, so the contents of
        // elements() play no part here. An empty or missing string becomes Option.none().
        String element = StringResource.getStringByKey(key, "");
        if (TextUtils.isEmpty(element)) {
            return Option.none();
        }
        return Option.lift(element);
    }

    public static StaticUIElement with(Tuple2<Map<String, String>, PageVersion> value) {
        return new StaticUIElement(value);
    }

    public static StaticUIElement with(Map<String, String> el, PageVersion pageVersion) {
        return new StaticUIElement(Tuple2.with(el, pageVersion));
    }
}
