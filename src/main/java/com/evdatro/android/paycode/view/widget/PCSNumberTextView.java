/*
 * TextView whose constructors always end in initView, which sets white text from a color resource
 * and centres the content. Both settings are applied after super reads the XML attributes, so they
 * override any textColor or gravity given in the layout.
 */
package com.evdatro.android.paycode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdatro.android.paycode.view.R;

public class PCSNumberTextView extends TextView {
    public PCSNumberTextView(Context context) {
        this(context, null);
    }

    public PCSNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setTextColor(ContextCompat.getColor(context, R.color.widget_white));
        setGravity(Gravity.CENTER);
    }
}
