/*
 * Feeds a page that implements PageDyn with its static UI elements and looks up localized strings
 * for it. The host activity or fragment builds the delegate with itself and then calls onCreate.
 * onCreate pushes a shared empty element set at version 0 and then signals that loading has
 * finished. String lookups pass straight through to StringResource.
 */
package com.evdatro.android.pagedyn.domain;

import android.content.Context;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageAuthMode;
import com.evdatro.android.pagedyn.domain.value.PageVersion;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;

/**
 * desc: 简化使用, 该类中的方法和接口, 需要配合对应的Activity或Fragment使用, 非独立使用.
 */

@Deprecated
public class PageDynDelegate {
    /**
     * Shared by every delegate instance: an empty element map at page version 0, wrapped as a
     * successful result.
     */
    private static Result<ModelError, StaticUIElement> staticUIElementResult = Result.lift(StaticUIElement.with(new HashMap(), PageVersion.with(0)));
    PageDyn pageDyn;

    public PageDynDelegate(PageDyn support) {
        // A null argument fails this test too, so it also throws.
        if (!(support instanceof PageDyn)) {
            throw new RuntimeException("Must extends PageDyn");
        }
        this.pageDyn = support;
    }

    /**
     * 请在onCreate方法里面调用
     */
    public void onCreate() {
        pageDyn.updateUIElements(staticUIElementResult);
        pageDyn.onFinishLoadStaticUIElement();
    }

    /**
     * 重新加载页面请调用这里
     */
    public void reCreate() {

    }

    @Deprecated
    public void onCreate(Context context) {
        onCreate();
    }

    /**
     * 设置页面授权模式
     */
    public void setPageAuthMode(PageAuthMode pageAuthMode) {

    }

    public String getStringByKey(String key, String defaultStr) {
        return StringResource.getStringByKey(key, defaultStr);
    }

    public String getStringByKey(String key) {
        return getStringByKey(key, "");
    }
}
