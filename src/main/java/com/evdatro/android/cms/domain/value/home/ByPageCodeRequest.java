/*
 * A request naming a page by code, language type and project code, with the caller's LoginInfo
 * nested inside; all fields start null and have plain getters and setters.
 */
package com.evdatro.android.cms.domain.value.home;

public class ByPageCodeRequest {

    private String pageCode;
    private String langType;
    private String projectCode;
    /**
     * The setter stores the given LoginInfo by reference, so later changes to that object show
     * through.
     */
    private LoginInfo loginInfo;

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getLangType() {
        return langType;
    }

    public void setLangType(String langType) {
        this.langType = langType;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }
}
