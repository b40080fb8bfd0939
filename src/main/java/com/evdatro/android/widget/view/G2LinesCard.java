/*
 * A card with an optional image and two optional text lines, each set from XML attributes. The
 * constructor inflates the layout and reads the attributes into fields. initView then shows or
 * hides each child by whether its attribute was given.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class G2LinesCard extends RelativeLayout {

    String mText1;
    String mText2;
    int mImg;

    public G2LinesCard(Context context) {
        this(context, null);
    }

    public G2LinesCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public G2LinesCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyleable(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating first makes the child views exist before initView looks them up. The TypedArray is
     * recycled once the three values are copied into fields.
     */
    private void initStyleable(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.widget_2lines_card_item, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.G2LinesCard);
        mText1 = ta.getString(R.styleable.G2LinesCard_g_2lines_card_text1);
        mText2 = ta.getString(R.styleable.G2LinesCard_g_2lines_card_text2);
        mImg = ta.getResourceId(R.styleable.G2LinesCard_g_2lines_card_img, 0);
        ta.recycle();
    }

    private void initView() {

        // A resource id of 0 means g_2lines_card_img was not set, so the image is removed with
        // GONE rather than left as empty space.
        if (mImg == 0) {
            findViewById(R.id.widget_payment_card_img).setVisibility(GONE);
        } else {
            findViewById(R.id.widget_payment_card_img).setVisibility(VISIBLE);
            ((ImageView) findViewById(R.id.widget_payment_card_img)).setImageResource(mImg);
        }

        // A null text means the attribute was not set, and the line is removed with GONE; the
        // second line below follows the same rule.
        if (mText1 == null) {
            findViewById(R.id.widget_payment_card_text1).setVisibility(GONE);
        } else {
            findViewById(R.id.widget_payment_card_text1).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.widget_payment_card_text1)).setText(mText1);
        }
        if (mText2 == null) {
            findViewById(R.id.widget_payment_card_text2).setVisibility(GONE);
        } else {
            findViewById(R.id.widget_payment_card_text2).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.widget_payment_card_text2)).setText(mText2);
        }
    }
}
