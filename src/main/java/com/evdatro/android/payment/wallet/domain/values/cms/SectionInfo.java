/*
 * A read-only answer shape: its private fields are exposed through getters only, with one
 * SectionsBean per section and one ItemsBean per entry inside it. Fields that were never filled
 * stay null, and showType stays 0.
 */
package com.evdatro.android.payment.wallet.domain.values.cms;

import java.util.List;

/**
 * Answer of /cms/querySectionsByPageCode: the sections of a CMS page, each with a show type
 * (grid, banner, title...) and its items.
 */
public class SectionInfo {
    private List<SectionsBean> sections;

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show here too; the
     * value is null when no sections were filled.
     */
    public List<SectionsBean> getSections() {
        return sections;
    }

    public static class SectionsBean {
        /**
         * A primitive int, so it reads 0 rather than null when the section carries no type.
         */
        private int showType;
        private String icon;
        /**
         * The title comes both as a language key and as ready text; nothing in this class picks
         * between them.
         */
        private String titleLangKey;
        private String titleLangText;
        private String targetUrl;
        /**
         * JSON text with extra settings of the section.
         */
        private String configParam;
        private List<ItemsBean> items;

        public int getShowType() {
            return showType;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitleLangKey() {
            return titleLangKey;
        }

        public String getTitleLangText() {
            return titleLangText;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getConfigParam() {
            return configParam;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One entry of a section: an icon, a text and a target url only, without the language key
         * that its section has.
         */
        public static class ItemsBean {
            private String icon;
            private String titleLangText;
            private String targetUrl;

            public String getIcon() {
                return icon;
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
