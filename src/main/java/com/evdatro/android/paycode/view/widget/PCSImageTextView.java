/*
 * Tile with an icon above or beside a text. It inflates its layout, looks up the two children plus
 * the container with id parent, and asks Util to clip that container with the value 8 for rounded
 * corners. setIcon takes a drawable resource id; setDescription takes plain text.
 */
package com.evdatro.android.paycode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.paycode.view.R;
import com.evdatro.android.paycode.view.util.Util;

public class PCSImageTextView extends LinearLayout {

    private ImageView icon;
    private TextView description;
    private ViewGroup parent;

    public PCSImageTextView(Context context) {
        this(context, null);
    }

    public PCSImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View root = View.inflate(context, R.layout.pcs_item_layout_image_text, this);
        icon = root.findViewById(R.id.iv);
        description = root.findViewById(R.id.tv);
        parent = (ViewGroup) root.findViewById(R.id.parent);


        Util.getInstance().clipRoundCornerView(parent,8);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setDescription(String txt) {
        description.setText(txt);
    }
}
