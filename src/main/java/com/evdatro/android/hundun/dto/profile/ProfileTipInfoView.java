package com.evdatro.android.hundun.dto.profile;

/**
 * <p>description：Tip can go to page <br>
 */

public class ProfileTipInfoView {
    /**
     * Counterpart of BtnView without viewAction, and not Serializable.
     */
    public String viewName;
    public String viewUrl;
}
