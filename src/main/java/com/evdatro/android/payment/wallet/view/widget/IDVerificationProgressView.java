/*
 * Three-step progress indicator for ID verification. Each step has a tick image, a numbered text
 * and a label, and there are four connector views. setProgress stores the step, and resetView then
 * reapplies each step's image, number and label, so no earlier state leaks through. Values 1 to 3
 * mark steps as reached, while 0 and any other value fall to the default branch, where every step
 * is pending. All constructors call initView, which inflates the layout and starts at progress 0.
 */
package com.evdatro.android.payment.wallet.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.payment.wallet.view.R;

public class IDVerificationProgressView extends LinearLayout {

    /**
     * Only resetView reads it. It holds whatever was last passed, including values outside 1 to 3.
     */
    private int progress = 0;

    private ImageView image1, image2, image3;
    private TextView textView1, textView2, textView3;
    private View view1, view2, view3, view4;
    private TextView text_progress1, text_progress2, text_progress3;
    private Drawable text_progress2Background;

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
        // Clears existing children before inflating, so the inflated layout is the only content of
        // this view.
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.view_id_verification_progress, this, true);

        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        image3 = findViewById(R.id.image3);

        text_progress1 = findViewById(R.id.text_progress1);
        text_progress2 = findViewById(R.id.text_progress2);
        text_progress3 = findViewById(R.id.text_progress3);
        // Captured before setProgress(0) and before any case 2 call. Case 2 replaces this
        // background, and no other copy of the layout drawable is kept.
        text_progress2Background = text_progress2.getBackground();

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);

        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);

        //初始化
        setProgress(0);
    }

    /**
     * No range check: setProgress(5) or setProgress(-1) draws the same as setProgress(0).
     */
    public void setProgress(int progress) {
        this.progress = progress;
        resetView();
    }

    private void resetView() {

        // The default branch is listed first, but as in any Java switch it runs only for values
        // other than 1, 2 and 3.
        switch (progress) {
            default:
                // Pending state: tick images hidden, numbers shown, and the labels and all four
                // connectors in the colors used for pending steps.
                image1.setVisibility(GONE);
                text_progress1.setVisibility(VISIBLE);
                textView1.setTextColor(getResources().getColor(R.color.color_66000000));
                image2.setVisibility(GONE);
                text_progress2.setVisibility(VISIBLE);
                textView2.setTextColor(getResources().getColor(R.color.color_66000000));
                image3.setVisibility(GONE);
                text_progress3.setVisibility(VISIBLE);
                textView3.setTextColor(getResources().getColor(R.color.color_66000000));

                text_progress2.setBackground(text_progress2Background);
                view1.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                view2.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                view3.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                view4.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                break;
            case 1:
                // Step 1 done: its tick replaces its number and its label turns black, with only
                // view1 black.
                image1.setVisibility(VISIBLE);
                text_progress1.setVisibility(GONE);
                textView1.setTextColor(getResources().getColor(R.color.pxr_sdk_black));
                image2.setVisibility(GONE);
                text_progress2.setVisibility(VISIBLE);
                textView2.setTextColor(getResources().getColor(R.color.color_66000000));
                image3.setVisibility(GONE);
                text_progress3.setVisibility(VISIBLE);
                textView3.setTextColor(getResources().getColor(R.color.color_66000000));

                text_progress2.setBackground(text_progress2Background);
                view1.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                view2.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                view3.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                view4.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                break;
            case 2:
                // Step 1 done and step 2 current: step 2 keeps its number on the completed
                // background, and view1 to view3 turn black while view4 keeps the pending color.
                image1.setVisibility(VISIBLE);
                text_progress1.setVisibility(GONE);
                textView1.setTextColor(getResources().getColor(R.color.pxr_sdk_black));
                image2.setVisibility(GONE);
                text_progress2.setVisibility(VISIBLE);
                // The default branch and case 1 restore the background from the layout.
                text_progress2.setBackgroundResource(R.drawable.bg_id_progress_text_completed);
                textView2.setTextColor(getResources().getColor(R.color.pxr_sdk_black));
                image3.setVisibility(GONE);
                text_progress3.setVisibility(VISIBLE);
                textView3.setTextColor(getResources().getColor(R.color.color_66000000));

                view1.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                view2.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                view3.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                view4.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                break;
            case 3:
                // All steps done: every tick shows, every number is hidden and all four connectors
                // are black. text_progress2 keeps whatever background it had, which does not show
                // while it is hidden.
                image1.setVisibility(VISIBLE);
                text_progress1.setVisibility(GONE);
                textView1.setTextColor(getResources().getColor(R.color.pxr_sdk_black));
                image2.setVisibility(VISIBLE);
                text_progress2.setVisibility(GONE);
                textView2.setTextColor(getResources().getColor(R.color.pxr_sdk_black));
                image3.setVisibility(VISIBLE);
                text_progress3.setVisibility(GONE);
                textView3.setTextColor(getResources().getColor(R.color.pxr_sdk_black));

                view1.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                view2.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                view3.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                view4.setBackgroundColor(getResources().getColor(R.color.pxr_sdk_black));
                break;
        }
    }
}
