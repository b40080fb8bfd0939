/*
 * A mutable holder for one grid cell. It can carry a single SectionInfo item or a list of banner
 * items, span size and show type numbers, display strings, a shadow flag, a new-icon string and an
 * ExtData. It only stores values and does no checks or conversions.
 */
package com.evdatro.android.cms.domain.value.home;

import java.util.List;

public class GridItem {

    private SectionInfo.SectionsBean.ItemsBean itemsBean;
    /**
     * Both ints default to 0, and any value is accepted without a range check.
     */
    private int spanSize;
    private int showType;
    private List<SectionInfo.SectionsBean.ItemsBean> bannerItems;
    /**
     * titleLangText, targetUrl and icon start as empty strings and showShadow as false. itemsBean,
     * bannerItems, newIcon and extData stay null until set.
     */
    private String titleLangText="";
    private String targetUrl="";
    private String icon="";
    private boolean showShadow=false;
    private String newIcon;
    private ExtData extData;

    public SectionInfo.SectionsBean.ItemsBean getItemsBean() {
        return itemsBean;
    }

    public void setItemsBean(SectionInfo.SectionsBean.ItemsBean itemsBean) {
        this.itemsBean = itemsBean;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }


    /**
     * This returns the stored list itself, so the caller's changes alter this item's banners.
     */
    public List<SectionInfo.SectionsBean.ItemsBean> getBannerItems() {
        return bannerItems;
    }

    /**
     * The list is kept by reference rather than copied.
     */
    public void setBannerItems(List<SectionInfo.SectionsBean.ItemsBean> bannerItems) {
        this.bannerItems = bannerItems;
    }

    public String getTitleLangText() {
        return titleLangText;
    }

    public void setTitleLangText(String titleLangText) {
        this.titleLangText = titleLangText;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isShowShadow() {
        return showShadow;
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    public String getNewIcon() {
        return newIcon;
    }

    public void setNewIcon(String newIcon) {
        this.newIcon = newIcon;
    }

    public ExtData getExtData() {
        return extData;
    }

    /**
     * extData defaults to null here, although a new ExtData fills its own fields with empty
     * strings.
     */
    public void setExtData(ExtData extData) {
        this.extData = extData;
    }
}
