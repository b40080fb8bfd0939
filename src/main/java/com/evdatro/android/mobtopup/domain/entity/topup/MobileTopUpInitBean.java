/*
 * Bundles what the top-up start page needs into one response: item groups, notices, package types,
 * service providers and page sections. Each section carries its own list of items. Both sections
 * and items have a sortIndex for ordering.
 */
package com.evdatro.android.mobtopup.domain.entity.topup;

import java.util.List;

public class MobileTopUpInitBean {
    public List<MobileListBean> groupList;
    public List<Notice> noticeList;
    public List<PackageType> packageTypeList;
    public List<InitMobileTopUpPageSectionInfo> sectionList;
    public List<ServiceProvider> serviceProviderList;

    public static class InitMobileTopUpPageSectionInfo {
        public String configParam;
        public String extParam;//扩展信息
        public String icon;
        /**
         * Items repeat most of a section's display fields but have no title texts and no nested
         * items, so nesting stops at one level.
         */
        public List<ItemsBean> items;
        public int sortIndex;
        public String targetUrl;
        public String titleLangKey;
        public String titleLangText;
        public String userTag;

        public static class ItemsBean {

            public String configParam;
            public String extParam;//扩展信息
            public String icon;
            public int sortIndex;
            public String targetUrl;
            public String userTag;
        }
    }

    public static class PackageType {
        public String packageTypeCode;
        public String packageTypeDesc;
        public String packageTypeTitle;
    }

    /**
     * iconPath here matches serviceProviderIconPath in MobilePackageBean under a shorter name.
     */
    public static class ServiceProvider {
        public String iconPath;
        public String serviceProviderCode;
        public String serviceProviderTitle;
    }

    public static class Notice {
        public String targetUrl;
        public String title;
    }
}
