/*
 * Mutable row model that GenerateData creates, one per grid cell: showType picks how the row is
 * drawn and spanSize how wide it is. Each show type fills only its own fields and leaves the rest
 * at their defaults. Menu item rows fill itemsBean, banner rows fill bannerItems, and header rows
 * fill the title fields, the subtitle and the shadow. The balance row fills balance and valueMsg.
 */
package com.evdatro.android.payment.wallet.domain.values.cms;

import java.util.List;

public class GridItem {
    /**
     * Set only on item rows of types 1, 3 and 7; null on header, banner and balance rows.
     */
    private SectionInfo.SectionsBean.ItemsBean itemsBean;
    private int spanSize;
    private int showType;
    /**
     * Null until set; GenerateData fills it only for type 2 banner rows.
     */
    private List<SectionInfo.SectionsBean.ItemsBean> bannerItems;
    /**
     * These four strings default to "" so readers get a non-null value unless a setter passes null
     * in.
     */
    private String titleLangText = "";
    private String titleLangKey = "";
    private String targetUrl = "";
    private String icon = "";
    private boolean showShadow = false;
    /**
     * Unlike the other strings this defaults to null. It is set only on 4098 rows and stays null
     * there when configParam fails to parse.
     */
    private String subtitle;
    private String balance = "0";
    /**
     * Defaults to "0" like balance; the no-account balance row sets it to "".
     */
    private String valueMsg = "0";
    /**
     * GenerateData never sets this, so it stays null unless another caller supplies it.
     */
    private CMSExtraData cmsExtraData;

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

    public List<SectionInfo.SectionsBean.ItemsBean> getBannerItems() {
        return bannerItems;
    }

    public void setBannerItems(List<SectionInfo.SectionsBean.ItemsBean> bannerItems) {
        this.bannerItems = bannerItems;
    }

    public String getTitleLangText() {
        return titleLangText;
    }

    public void setTitleLangText(String titleLangText) {
        this.titleLangText = titleLangText;
    }

    public String getTitleLangKey() {
        return titleLangKey;
    }

    public void setTitleLangKey(String titleLangKey) {
        this.titleLangKey = titleLangKey;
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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getValueMsg() {
        return valueMsg;
    }

    public void setValueMsg(String valueMsg) {
        this.valueMsg = valueMsg;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public CMSExtraData getCmsExtraData() {
        return cmsExtraData;
    }

    public void setCmsExtraData(CMSExtraData cmsExtraData) {
        this.cmsExtraData = cmsExtraData;
    }
}
