/*
 * Immutable serializable value holding the label, route and action of one button that leads to
 * another screen. Because viewAction is a plain Object, serializing a BtnView also needs that
 * action to be serializable.
 */
package com.evdatro.android.modeling.domain.value;

import java.io.Serializable;

/**
 * 跳转界面业务数据对象
 */
public final class BtnView implements Serializable {
    /**
     * 跳转界面文案
     */
    public final String viewName;

    /**
     * 跳转路由地址
     */
    public final String viewUrl;

    /**
     * 跳转要做的动作
     */
    public final Object viewAction;

    public BtnView(String viewName, String viewUrl, Object viewAction) {
        this.viewName = viewName;
        this.viewUrl = viewUrl;
        this.viewAction = viewAction;
    }
}
