/*
 * Result panel that inflates layout_common_result into itself and shows an icon-font glyph with a
 * color, a title, a subtitle and yes/no buttons. Taps on the buttons go to an optional
 * CommonResultLayoutListener. Callers fill the parts through the setters, and the text setters
 * skip the update when their view was not found.
 */
package com.evdatro.android.payment.wallet.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

public class CommonResultLayout extends LinearLayout implements View.OnClickListener {
    private View root;

    private PaybyIconfontTextView tv_common_state;
    private TextView tv_common_sub_title;
    private TextView tv_common_title;
    private TextView tv_no;
    private TextView tv_yes;

    private LinearLayout layout_btn;

    /**
     * Null until set, and clicks are dropped while it is null.
     */
    private CommonResultLayoutListener commonResultLayoutListener;
    public void setCommonResultLayoutListener(CommonResultLayoutListener commonResultLayoutListener) {
        this.commonResultLayoutListener = commonResultLayoutListener;
    }

    public CommonResultLayout(Context context) {
        this(context, null);
    }

    public CommonResultLayout(Context context, AttributeSet attrs) {
        // Both shorter constructors end in the three-argument one, with defStyleAttr 0 meaning no
        // default style attribute, so initView runs once per instance.
        this(context, attrs,0);
    }

    public CommonResultLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // With this as root, the layout is attached to this view and inflate returns this view, so
        // root and this are the same object.
        root = LayoutInflater.from(context).inflate(R.layout.layout_common_result, this);
        tv_common_state = root.findViewById(R.id.tv_common_state);
        tv_common_sub_title = root.findViewById(R.id.tv_common_subTitle);
        layout_btn = root.findViewById(R.id.layout_btn);
        tv_common_title = root.findViewById(R.id.tv_common_title);
        tv_yes = root.findViewById(R.id.tv_yes);
        tv_no = root.findViewById(R.id.tv_no);
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        // Default button labels; setNoText and setYesText can replace them later.
        tv_no.setText(StringResource.getStringByKey("wallet_fab_no", R.string.wallet_fab_no));
        tv_yes.setText(StringResource.getStringByKey("wallet_fab_yes", R.string.wallet_fab_yes));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_yes) {
            if (commonResultLayoutListener != null) {
                commonResultLayoutListener.onYesClick();
            }
        } else if (v.getId() == R.id.tv_no) {
            if (commonResultLayoutListener != null) {
                commonResultLayoutListener.onNoClick();
            }
        }
    }

    /**
     * str is the glyph text the icon font draws, and color is a color int, not a resource id.
     */
    public void setIconFontImage(String str, int color) {
        if (tv_common_state != null) {
            tv_common_state.setText(str);
            tv_common_state.setTextColor(color);
        }
    }

    public void setResultSubTitle(String wallet_fab_card_activated) {
        if (tv_common_sub_title != null) {
            tv_common_sub_title.setText(wallet_fab_card_activated);
        }
    }

    public void setNoText(String str) {
        if (tv_no != null) {
            tv_no.setText(str);
        }
    }

    public void setYesText(String str) {
        if (tv_yes != null) {
            tv_yes.setText(str);
        }
    }

    /**
     * Hides only the no button; layout_btn stays visible.
     */
    public void showYesOnly() {
        tv_no.setVisibility(GONE);
    }

    public void setResultTitle(String title) {
        if (tv_common_title != null) {
            tv_common_title.setText(title);
        }
    }

    /**
     * visible takes a View visibility constant such as VISIBLE or GONE.
     */
    public void visibleTitle(int visible) {
        tv_common_title.setVisibility(visible);
    }
    public void visibleLayoutBtn(int visible) {
        layout_btn.setVisibility(visible);
    }

    /**
     * The glyph is scaled through its text size, which TextView.setTextSize(float) reads as sp.
     */
    public void setImageSize(float imageSize) {
        tv_common_state.setTextSize(imageSize);
    }
}
