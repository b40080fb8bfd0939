/*
 * A compound view that shows an optional leading image and an optional text, inflated from
 * mobtopup_dropdown_layout into itself. Each part hides itself when its value is absent (null, or
 * 0 for a resource id). setView also hides the whole layout when both values are absent. Remote
 * images are loaded through GlideUtils only while the stored context is a live Activity.
 */
package com.evdatro.android.mobtopup.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.mobtopup.view.R;
import com.evdatro.android.widget.utils.GlideUtils;

public class DropDownLayout extends LinearLayout {


    ImageView imageLeft;
    TextView textView;
    Context context;


    public DropDownLayout(Context context) {
        this(context, null);
    }

    public DropDownLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels into this one. Inflation must run before initView, because the
     * lookups there find the children that the inflation just added.
     */
    public DropDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initStyleable(context, attrs, defStyleAttr);
        initView();
    }

    private void initStyleable(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.mobtopup_dropdown_layout, this);
    }

    private void initView() {
        imageLeft = findViewById(R.id.dropdown_img_start);
        textView = findViewById(R.id.dropdown_text);
    }

    /**
     * For example, setView(null, "Plan") shows only the text, while setView(null, null) hides the
     * whole layout. An empty string still counts as present and keeps things visible.
     */
    public void setView(String imgUrl, String text) {
        setImgUrl(imgUrl);
        setText(text);

        if (imgUrl == null && text == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * A resource id of 0 is treated as "no image", matching setImgUrl(int).
     */
    public void setView(int imgRes, String text) {
        setImgUrl(imgRes);
        setText(text);
        if (imgRes == 0 && text == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void setImgUrl(int imgRes) {
        if (imgRes != 0) {
            imageLeft.setVisibility(VISIBLE);
            imageLeft.setImageResource(imgRes);
        } else {

            imageLeft.setVisibility(GONE);
        }
    }

    /**
     * The image view is made visible even when Glide is skipped for a non-Activity context, so it
     * then shows whatever drawable it already had.
     */
    public void setImgUrl(String imgUrl) {
        if (imgUrl != null) {
            imageLeft.setVisibility(VISIBLE);
            if (isValidContextForGlide(context)) {
                GlideUtils.display(context, imgUrl, imageLeft);
            }
        } else {
            imageLeft.setVisibility(GONE);
        }
    }

    public void setText(String text) {
        if (text != null) {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(GONE);
        }
    }


    private boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
            return true;
        }
        return false;
    }

}
