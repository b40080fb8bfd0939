/*
 * A CMS separator with no inflated layout and no attributes of its own: each updateUi only calls
 * the inherited setHeight, so its appearance comes from BaseCmsView and the shared CmsAttributes
 * fields.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;

public class SeparatorLineView extends BaseCmsView<SeparatorLineView.UiDate, SeparatorLineView.Attributes> {
    public static final String TYPE = "SeparatorLine";

    public SeparatorLineView(Context context) {
        this(context, null);
    }

    public SeparatorLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeparatorLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Unlike the other CMS views here, no layout is inflated, so this view has no children.
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void updateUi(UiDate layoutDate) {
        setHeight();
        TextUtils.isEmpty(layoutDate.attributes.background);
    }
    public static class UiDate extends CmsBaseLayout<Attributes> {
    }
    public static class Attributes extends CmsAttributes {
    }

}
