/*
 * Holds a CMS page's section list as a tree of plain data. The outer list is the only field with a
 * setter; sections and items expose getters alone, so their values come only from however the tree
 * is deserialized. All three levels implement Serializable so the whole tree can be written out
 * together.
 */
package com.evdatro.android.cms.domain.value.home;

import java.io.Serializable;
import java.util.List;

/**
 * The sections of a CMS page (/cms/querySectionsByPageCode, or home.json before the first fetch).
 * Each section has a showType that decides how GenerateData lays it out, and its items.
 */
public class SectionInfo implements Serializable {
    private List<SectionsBean> sections;

    public List<SectionsBean> getSections() {
        return sections;
    }

    public void setSections(List<SectionsBean> sections) {
        this.sections = sections;
    }

    /**
     * One section of the page; it is Serializable like its parent because serializing a
     * SectionInfo also writes each section in its list.
     */
    public static class SectionsBean implements Serializable {
        private int showType;
        private String titleLangText;
        private String targetUrl;
        private String icon;
        private List<ItemsBean> items;

        public int getShowType() {
            return showType;
        }

        public String getTitleLangText() {
            return titleLangText;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getIcon() {
            return icon;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One entry of a section, with icon and newIcon kept side by side; it is Serializable
         * because each section serializes its item list.
         */
        public static class ItemsBean implements Serializable {
            private String icon;
            private String newIcon;
            private String titleLangText;
            private String targetUrl;

            public String getIcon() {
                return icon;
            }

            public String getNewIcon() {
                return newIcon;
            }

            public String getTitleLangText() {
                return titleLangText;
            }

            public String getTargetUrl() {
                return targetUrl;
            }
        }
    }
}
