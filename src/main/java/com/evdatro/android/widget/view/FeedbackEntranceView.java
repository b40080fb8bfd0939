/*
 * A compound feedback-entry view that inflates its layout into itself and reads its icons and
 * label from XML attributes. It redraws through updateView whenever an icon or the text changes.
 * Clicks on the view are forwarded to whatever listener is currently stored in onClickListener, so
 * init or setClickListener can replace it later without registering it again. init reads a JSON
 * config from CmsDyn that controls visibility, the label key and the URL handed to CapCtrl on
 * click.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.MeasureUtil;

import java.util.HashMap;

public class FeedbackEntranceView extends LinearLayout {
    private Drawable leftIcon;
    private Drawable rightIcon;
    private TextView tv_feedback;
    private PaybyIconfontTextView iv_feedback_edit;
    private String topIcon;
    private OnClickListener onClickListener;
    private View root;
    /**
     * This is the current label, kept in a field because updateView resets the TextView's text
     * from it.
     */
    private CharSequence text;

    public FeedbackEntranceView(Context context) {
        this(context, null);
    }

    public FeedbackEntranceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so initView runs once for every instance.
     */
    public FeedbackEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public void init(String key, String defaultText, CmsDyn cmsDyn) {
        String layout = cmsDyn.getLayout(key);
        // With no config the method returns early, so the XML values and any existing listener
        // stay as they are.
        if(TextUtils.isEmpty(layout)) return;
        Gson gson = new Gson();
        // Gson maps into a raw HashMap, where JSON booleans become Boolean and strings become
        // String; a value of any other type makes the casts below throw ClassCastException.
        HashMap<String, Object> objectObjectHashMap = gson.fromJson(layout, HashMap.class);
        Boolean showEnterance = (Boolean) objectObjectHashMap.get("showEnterance");
        String targetUrl = (String) objectObjectHashMap.get("targetUrl");
        String textKey = (String) objectObjectHashMap.get("textKey");
        // A missing or empty textKey falls back to defaultText, which then serves both as the
        // lookup key and as the fallback string.
        if(TextUtils.isEmpty(textKey)) textKey = defaultText;
        if (root != null) {
            // If showEnterance is absent, the current visibility is kept.
            if (showEnterance != null) root.setVisibility(showEnterance?VISIBLE:GONE);
            // Stored in onClickListener, so the forwarding listener set by updateView keeps it.
            onClickListener = v -> {
                CapCtrl.processDataWithTrust(targetUrl);
            };
        }
        if (tv_feedback != null) {
            // The text field is updated here too, so a later updateView keeps this text.
            this.text = StringResource.getStringByKey(textKey, textKey);
            tv_feedback.setText(this.text);
        }
    }

    public void setTopIcon(String text) {
        this.topIcon = text;
        updateView();
    }

    public void setLeftIcon(Drawable left) {
        this.leftIcon = left;
        updateView();
    }

    public void setRightIcon(Drawable right) {
        this.rightIcon = right;
        updateView();
    }

    private void updateView() {
        if (rightIcon != null) {
            // Bounds are required because setCompoundDrawablesRelative draws each drawable at its
            // own bounds; here the right icon gets 6dp and the left icon 16dp.
            rightIcon.setBounds(0, 0, MeasureUtil.dip2px(6), MeasureUtil.dip2px(6));
        }
        if (leftIcon != null) {
            leftIcon.setBounds(0, 0, MeasureUtil.dip2px(16), MeasureUtil.dip2px(16));
        }
        // A null drawable leaves that side empty.
        tv_feedback.setCompoundDrawablesRelative(leftIcon, null, rightIcon, null);
        tv_feedback.setCompoundDrawablePadding(MeasureUtil.dip2px(4));
        if (!TextUtils.isEmpty(topIcon)) {
            iv_feedback_edit.setVisibility(VISIBLE);
            iv_feedback_edit.setText(topIcon);
        } else {
            iv_feedback_edit.setVisibility(GONE);
        }
        // The stored text is reapplied, so text set directly on the TextView elsewhere is
        // overwritten on every update.
        tv_feedback.setText(text);
        if (root != null) {
            // The forwarder reads onClickListener at click time and passes root rather than the
            // clicked view.
            root.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onClick(root);
                }
            });
        }
    }

    /**
     * This does not call updateView; it still takes effect because the forwarder registered in
     * initView reads this field at click time.
     */
    public void setClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setText(CharSequence text) {
        if (tv_feedback != null) {
            this.text = text;
            tv_feedback.setText(text);
        }
        updateView();
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Because this view is passed as parent with attach enabled, inflate returns the view
        // itself, so root is this view and clicks anywhere on it are forwarded.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_feedback_entrance, this);
        this.root = rootView;
        tv_feedback = rootView.findViewById(R.id.tv_feedback);
        iv_feedback_edit = rootView.findViewById(R.id.iv_feedback_edit);
        // Attributes left out of the XML come back as null, which updateView treats as no icon, a
        // hidden top icon or an empty label.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FeedbackEntranceView);
        topIcon = typedArray.getString(R.styleable.FeedbackEntranceView_TopIcon);
        rightIcon = typedArray.getDrawable(R.styleable.FeedbackEntranceView_RightIcon);
        leftIcon = typedArray.getDrawable(R.styleable.FeedbackEntranceView_LeftIcon);
        text = typedArray.getString(R.styleable.FeedbackEntranceView_ReportText);
        typedArray.recycle();
        updateView();
    }
}
