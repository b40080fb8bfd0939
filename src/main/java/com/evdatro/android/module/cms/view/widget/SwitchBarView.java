/*
 * Shows a CMS row with an icon, a title, a switch and an optional description, and reports taps on
 * the row to a Satan callback supplied by the caller. updateUi sets the icon's size, loads the
 * icon and fills the text fields from Attributes, while initView attaches the row's click listener
 * once. The callback receives the switch state as it is at tap time. Callers control the switch
 * and the description through setChecked and setDesChange.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.MeasureUtil;

public class SwitchBarView extends BaseCmsView<SwitchBarView.UiDate,SwitchBarView.Attributes> {
    public static final String TYPE = "SwitchBarView";
    private RelativeLayout layoutBlock;
    private ImageView ivIcon;
    private TextView tvTitle;
    private LinearLayout layoutSwitch;
    private SwitchCompat switchBlock;
    private TextView tvSwitchInfo;
    /**
     * Tap callback set through setOnSwitch; it stays null until then, and the row's click listener
     * skips the call while it is null.
     */
    Satan<Boolean> satan;

    public SwitchBarView(Context context) {
        this(context, null);
    }

    public SwitchBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.cms_switchbar_view, this);
        initView();
    }

    @Override
    protected void updateUi(UiDate uiDate) {
        // The icon size defaults to the 24dp resource; a nonzero iconSize is treated as dp and
        // converted, so iconSize 32 gives dip2px(32) pixels for both width and height.
        int defaultDp = getResources().getDimensionPixelSize(R.dimen.dimens_24dp);
        if (uiDate.attributes.iconSize != 0) {
            defaultDp = MeasureUtil.dip2px(uiDate.attributes.iconSize);
        }
        ViewGroup.LayoutParams layoutParams = ivIcon.getLayoutParams();
        layoutParams.width = defaultDp;
        layoutParams.height = defaultDp;
        ivIcon.setLayoutParams(layoutParams);
        // With an empty iconUrl or title, nothing is set, so the icon and the title keep whatever
        // they showed from an earlier bind.
        if (!TextUtils.isEmpty(uiDate.attributes.iconUrl)) {
            GlideUtils.display(getContext(), uiDate.attributes.iconUrl, R.drawable.default_icon, ivIcon);
        }
        if (!TextUtils.isEmpty(uiDate.attributes.title)) {
            tvTitle.setText(getTextLabel(uiDate.attributes.title));
        }
        if (!TextUtils.isEmpty(uiDate.attributes.switchDec)) {
            tvSwitchInfo.setVisibility(View.VISIBLE);
            tvSwitchInfo.setText(getTextLabel(uiDate.attributes.switchDec));
        } else {
            tvSwitchInfo.setVisibility(GONE);
            tvSwitchInfo.setText("");
        }
    }

    private void initView() {
        layoutBlock = findViewById(R.id.layout_block);
        ivIcon = findViewById(R.id.iv_icon);
        tvTitle = findViewById(R.id.tv_title);
        layoutSwitch = findViewById(R.id.layout_switch);
        switchBlock = findViewById(R.id.switch_block);
        tvSwitchInfo = findViewById(R.id.tv_switch_info);
        // The listener only reads the switch and never toggles it, so the callback gets the
        // current state and the caller decides whether to apply a change through setChecked.
        layoutBlock.setOnClickListener(v -> {
            if (satan != null) {
                satan.engulf(switchBlock.isChecked());
            }
        });
    }

    public void setOnSwitch(Satan<Boolean> satan) {
        this.satan = satan;
    }

    public void setChecked(boolean status) {
        switchBlock.setChecked(status);
    }

    public void setDesChange(String des) {
        // Always makes the description visible, even when des is empty, which overrides the GONE
        // state updateUi sets for an empty switchDec.
        tvSwitchInfo.setVisibility(View.VISIBLE);
        tvSwitchInfo.setText(des);
    }
    /**
     * 获取开关状态
     */
    public boolean isChecked() {
        return switchBlock.isChecked();
    }
    public static class UiDate extends CmsBaseLayout<Attributes> {
    }

    public static class Attributes extends CmsAttributes {
        public String iconUrl;
        /**
         * Icon size in dp; 0, the default value of an unset int, means the 24dp resource is used.
         */
        public int iconSize;
        public String title;
        public String switchDec;
    }
}
