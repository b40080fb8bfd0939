/*
 * A serializable record of one page's settings: description, extra parameter, icon, language, page
 * and project codes, sort index, target URL, title key and text, and user tag. All eleven fields
 * are Strings that start null, and the class only stores them through plain getters and setters.
 * Pages holds five of these.
 */
package com.evdatro.android.cms.domain.value.home;

import java.io.Serializable;

/**
 * Every field is a String, so default Java serialization covers the whole object.
 */
public class Home implements Serializable{

    private String description;
    /**
     * extParam is kept as raw text; nothing here parses it.
     */
    private String extParam;
    private String icon;
    private String langType;
    private String pageCode;
    private String projectCode;
    /**
     * sortIndex is held as text, so comparing it as a string orders "10" before "9"; numeric
     * ordering needs parsing first.
     */
    private String sortIndex;
    private String targetUrl;
    /**
     * titleLangKey and titleLangText are set independently, and nothing here keeps them
     * consistent.
     */
    private String titleLangKey;
    private String titleLangText;
    private String userTag;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtParam() {
        return extParam;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLangType() {
        return langType;
    }

    public void setLangType(String langType) {
        this.langType = langType;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTitleLangKey() {
        return titleLangKey;
    }

    public void setTitleLangKey(String titleLangKey) {
        this.titleLangKey = titleLangKey;
    }

    public String getTitleLangText() {
        return titleLangText;
    }

    public void setTitleLangText(String titleLangText) {
        this.titleLangText = titleLangText;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }
}
