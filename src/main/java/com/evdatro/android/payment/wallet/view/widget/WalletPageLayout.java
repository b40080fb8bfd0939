/*
 * Plain data holders for a CMS-configured wallet page. WalletPageAttr is the attribute type given
 * to CmsBaseLayout and carries head styling, an sva block and a list of rows.
 */
package com.evdatro.android.payment.wallet.view.widget;

import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;

import java.util.List;

public class WalletPageLayout extends CmsBaseLayout<WalletPageLayout.WalletPageAttr> {
    public static class WalletHead {
        public String backgroundUrl;
        public String theme_color;
        public String withdraw_color;
    }

    public static class RowBean {
        public String id;
        public String imgURL;
        public String title;
        public String target;
    }

    public static class WalletPageAttr extends CmsAttributes {
        public WalletHead wallet_head;
        /**
         * Reuses the WalletHead shape, so it carries the same background URL and colour strings.
         */
        public WalletHead sva;
        public List<RowBean> items;
    }
}
