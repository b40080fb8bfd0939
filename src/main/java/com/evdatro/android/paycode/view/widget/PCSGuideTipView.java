/*
 * Two-step guide header built from two PCSGuideViewItem children, numbered 1 and 2, each with its
 * own picture. Step 1 starts with text from a string resource and step 2 with fixed English text.
 * updateDes later replaces both texts with strings looked up by key in a PageDynDelegate.
 */
package com.evdatro.android.paycode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.paycode.view.R;

public class PCSGuideTipView extends LinearLayout {

    private PCSGuideViewItem guide_item_1;
    private PCSGuideViewItem guide_item_2;
    private View root;

    public PCSGuideTipView(Context context) {
        this(context, null);
    }

    public PCSGuideTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        root = View.inflate(context, R.layout.v2_layout_guide_view_top, this);
        guide_item_1 = root.findViewById(R.id.guide_item_1);
        guide_item_2 = root.findViewById(R.id.guide_item_2);
        // These setters need both items to exist, so the layout must contain guide_item_1 and
        // guide_item_2, or initView throws here.
        guide_item_1.setNum("1");
        guide_item_1.setPic(R.drawable.pcs_new_tip_1);
        guide_item_1.setDes(getResources().getString(R.string.pcs_present_your_code_to_merchant));
        guide_item_2.setNum("2");
        guide_item_2.setPic(R.drawable.pcs_new_tip_2);
        guide_item_2.setDes("Paid Successfully");
    }

    /**
     * Overwrites both defaults set in initView. strings is used without a null check, and whatever
     * getStringByKey returns is shown as is.
     */
    public void updateDes(PageDynDelegate strings) {
        guide_item_1.setDes(strings.getStringByKey("/sdk/home/pay/showToMerchant"));
        guide_item_2.setDes(strings.getStringByKey("/sdk/home/pay/pay_success"));
    }
}
