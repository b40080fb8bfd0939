/*
 * Guide step cell holding a picture, a number badge and a description. Each setter writes straight
 * to one inflated child, with no state of its own.
 */
package com.evdatro.android.paycode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.paycode.view.R;

public class PCSGuideViewItem extends RelativeLayout {

    private ImageView pcs_iv_tip_pic;
    private PCSNumberTextView pcs_tv_tip_num;
    private TextView pcs_tv_tip_des;
    private View root;

    public PCSGuideViewItem(Context context) {
        this(context, null);
    }

    public PCSGuideViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        root = View.inflate(context, R.layout.layout_item_guide_view, this);
        pcs_iv_tip_pic = root.findViewById(R.id.pcs_iv_tip_pic);
        pcs_tv_tip_des = root.findViewById(R.id.pcs_tv_tip_des);
        pcs_tv_tip_num = root.findViewById(R.id.pcs_tv_tip_num);
        // The badge background is applied in code after inflation, so it replaces any background
        // the layout gives that view.
        pcs_tv_tip_num.setBackgroundResource(R.drawable.paycode_bg_number_view);
    }

    /**
     * Takes a String, so a digit such as "1" is shown as text. An int passed to TextView.setText
     * would instead be read as a string resource id.
     */
    public void setNum(String num) {
        pcs_tv_tip_num.setText(num);
    }

    public void setDes(String des) {
        pcs_tv_tip_des.setText(des);
    }

    /**
     * pic is a drawable resource id, as setImageResource expects.
     */
    public void setPic(int pic) {
        pcs_iv_tip_pic.setImageResource(pic);
    }
}
