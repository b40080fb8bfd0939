/*
 * Holds a scene name and serializes it through GsonUtils into a JSON object with one name field.
 */
package com.evdatro.android.module.cms.view.countly;

import com.evdatro.lego.android.base.utils.GsonUtils;

public class ScenesBizTags {

    public String name;

    public ScenesBizTags(String name) {
        this.name = name;
    }

    public  String toJson() {
        return GsonUtils.toJson(this);
    }

}
