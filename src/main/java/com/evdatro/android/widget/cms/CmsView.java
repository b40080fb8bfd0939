package com.evdatro.android.widget.cms;

import java.util.Map;

/**
 * A view drawn from CMS layout JSON: T is its layout data, Attr the attributes in it.
 */
public interface CmsView<T extends CmsBaseLayout, Attr extends CmsAttributes> {

    /**
     * Parses the layout JSON and draws it.
     */
    void setLayoutDate(String layoutData);

    /**
     * Parses new layout JSON, draws it and makes the view open its target when tapped.
     */
    void updateUi(String newLayoutData);

    Map<String, String> getLanguages();

    Attr getAttributes();

    T getLayoutData();
}
