/*
 * Draws a three-step progress indicator from a single integer. Each constructor inflates the same
 * layout into this LinearLayout, keeps references to its step images, step number texts, step
 * labels and four connector views, and starts at step 0. setProgress stores the value and
 * resetView repaints every one of those views from it, so each call fully sets the look whatever
 * the previous state was.
 */
package com.evdatro.android.module.profile.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.module.profile.view.R;

public class IDVerificationProgressView extends LinearLayout {
    /**
     * Last value given to setProgress; only resetView reads it.
     */
    private int progress = 0;
    private ImageView image1, image2, image3;
    private TextView text_progress1, text_progress2, text_progress3;
    private TextView textView1, textView2, textView3;
    private View view1, view2, view3, view4;

    public IDVerificationProgressView(Context context) {
        super(context);
        initView(context);
    }

    public IDVerificationProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IDVerificationProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // Clears any children first, so the view holds only the inflated layout's contents.
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.view_id_verification_progress, this, true);
        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        image3 = findViewById(R.id.image3);
        text_progress1 = findViewById(R.id.text_progress1);
        text_progress2 = findViewById(R.id.text_progress2);
        text_progress3 = findViewById(R.id.text_progress3);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        // Must come after every findViewById, because resetView touches each of these views.
        setProgress(0);

    }

    public void setProgress(int progress) {
        // Any int is stored as given; resetView decides how it is drawn.
        this.progress = progress;
        resetView();
    }

    private void resetView() {
        // Steps up to the progress value show their image instead of their number text and get
        // pxr_sdk_black labels; later steps keep the number text and the color_66000000 label
        // color. Values outside 1 to 3, such as -1 or 4, reach the default label and render like
        // 0, while the field keeps the raw value.
        switch (this.progress) {
            default:
            case 0://初始化
                image1.setVisibility(GONE);
                text_progress1.setVisibility(VISIBLE);
                textView1.setTextColor(getResources().getColor(R.color.color_66000000));
                image2.setVisibility(GONE);
                text_progress2.setVisibility(VISIBLE);
                textView2.setTextColor(getResources().getColor(R.color.color_66000000));
                image3.setVisibility(GONE);
                text_progress3.setVisibility(VISIBLE);
                textView3.setTextColor(getResources().getColor(R.color.color_66000000));
                view1.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                view2.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                view3.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                view4.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                break;
            case 1://进度1
                image1.setVisibility(VISIBLE);
                text_progress1.setVisibility(GONE);
                textView1.setTextColor(getResources().getColor(R.color.pxr_sdk_black));
                image2.setVisibility(GONE);
                text_progress2.setVisibility(VISIBLE);
                textView2.setTextColor(getResources().getColor(R.color.color_66000000));
                image3.setVisibility(GONE);
                text_progress3.setVisibility(VISIBLE);
                textView3.setTextColor(getResources().getColor(R.color.color_66000000));
                // Step 1 turns only the first connector pxr_sdk_black.
                view1.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                view2.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                view3.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                view4.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                break;
            case 2://进度2
                image1.setVisibility(VISIBLE);
                text_progress1.setVisibility(GONE);
                textView1.setTextColor(getResources().getColor(R.color.pxr_sdk_black));
                image2.setVisibility(VISIBLE);
                text_progress2.setVisibility(GONE);
                textView2.setTextColor(getResources().getColor(R.color.pxr_sdk_black));
                image3.setVisibility(GONE);
                text_progress3.setVisibility(VISIBLE);
                textView3.setTextColor(getResources().getColor(R.color.color_66000000));
                // Step 2 turns three connectors pxr_sdk_black and leaves the fourth at
                // color_4D000000, so the connectors do not advance one per step.
                view1.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                view2.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                view3.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                view4.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                break;
            case 3://进度3
                image1.setVisibility(VISIBLE);
                text_progress1.setVisibility(GONE);
                textView1.setTextColor(getResources().getColor(R.color.pxr_sdk_black));
                image2.setVisibility(VISIBLE);
                text_progress2.setVisibility(GONE);
                textView2.setTextColor(getResources().getColor(R.color.pxr_sdk_black));
                image3.setVisibility(VISIBLE);
                text_progress3.setVisibility(GONE);
                textView3.setTextColor(getResources().getColor(R.color.pxr_sdk_black));
                // At step 3 all four connectors are pxr_sdk_black.
                view1.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                view2.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                view3.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                view4.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                break;
        }
    }


}
