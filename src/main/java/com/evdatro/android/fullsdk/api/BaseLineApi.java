package com.evdatro.android.fullsdk.api;

import com.evdatro.lego.android.base.utils.ApiUtils;

/**
 * Both entry points are abstract, so every concrete subclass must implement them.
 */
public abstract class BaseLineApi extends ApiUtils.BaseApi {

    /**
     * open home page of baseline feature set
     */
    public abstract void openHomePage();

    /**
     * do logout
     */
    public abstract void logout();
}
