/*
 * Renders a settings-style cell bound from CMS attributes: icon, left title, right description,
 * red dot, arrow and an optional switch note. updateUi either clears every part when the data or
 * its attributes are null, or fills them in. For type 2 and type 3 it then overwrites the right
 * text with values read from Env. The public update methods and setDesChange can also be called on
 * their own to change single parts after a bind. Taps pass an AntiShake check before the target is
 * handed to CapCtrl.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.lego.android.base.utils.oneclick.AntiShake;
import com.ralrara.android.common.util.StringUtil;

public class MeCellView extends BaseCmsView<MeCellView.UiDate, MeCellView.Attributes> {
    public static final String TYPE = "MeCellView";
    private ImageView image_icon;
    private TextView text_left;
    private TextView text_right;
    private View view_red_point;
    private View image_arrow;
    /**
     * Kept from the constructor for GlideUtils loads and string lookups.
     */
    private Context context;
    private TextView tvSwitchInfo;

    public MeCellView(Context context) {
        super(context);
        initView(context);
    }

    public MeCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MeCellView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_me_cell, this, true);
        image_icon = findViewById(R.id.image_icon);
        text_left = findViewById(R.id.text_left);
        text_right = findViewById(R.id.text_right);
        view_red_point = findViewById(R.id.view_red_point);
        image_arrow = findViewById(R.id.image_arrow);
        tvSwitchInfo = findViewById(R.id.tv_switch_info);
    }

    @Override
    protected void updateUi(UiDate cellView) {
        // In the null path the icon is hidden, both texts are cleared and the dot is hidden;
        // updateTarget(null) also hides the arrow and removes the click.
        if (cellView == null || cellView.attributes == null) {
            updateIcon(null);
            updateTextLeft(null);
            updateTextRight(null);
            updateRedPoint(false);
            updateTarget(null);
        } else {
            // As with the other CMS cells, an iconSize of 0 keeps the 24dp resource and any other
            // value goes through MeasureUtil.dip2px.
            int iconSize = getResources().getDimensionPixelSize(R.dimen.dimens_24dp);
            if (cellView.attributes.iconSize != 0) {
                iconSize = MeasureUtil.dip2px(cellView.attributes.iconSize);
            }
            ViewGroup.LayoutParams layoutParams = image_icon.getLayoutParams();
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
            image_icon.setLayoutParams(layoutParams);


            if (cellView.attributes.titleSize != 0) {
                text_left.setTextSize(cellView.attributes.titleSize);
            }

            if (cellView.attributes.hideArrow) {
                image_arrow.setVisibility(GONE);
            }

            if (cellView.attributes.isUnBold) {
                text_left.setTypeface(Typeface.DEFAULT);
            }

            updateIcon(cellView.attributes.iconUrl);
            updateTextLeft(getTextLabel(cellView.attributes.title));

            // The description first goes through getTextLabel. If that yields empty but the raw
            // value is non-empty, the raw value is looked up as a StringResource key, with "" as
            // the fallback.
            String titleDescription = getTextLabel(cellView.attributes.title_description);
            if (TextUtils.isEmpty(titleDescription) && !TextUtils.isEmpty(cellView.attributes.title_description)) {
                titleDescription = StringResource.getStringByKey(cellView.attributes.title_description, "");
            }
            updateTextRight(titleDescription);
            updateRedPoint(cellView.attributes.show_point);
            updateTarget(cellView.attributes);

            // Types other than 2 and 3 keep the description set just above.
            switch (cellView.attributes.type) {
                case 2:
                    // When a current language is found, the description is replaced: for "ar" it
                    // becomes a fixed Arabic string, and for any other language it becomes the
                    // English language name from resources.
                    Env.findCurrentLang().rightValue().foreach(lang -> {
                        updateTextRight(lang.value.equals("ar") ? "لغة" : context.getString(R.string.language_name_en));
                    });

                    break;
                case 3:
                    // Example: SDK version "1.2.0" gives "V1.2.0". The host-app check below may
                    // then replace this text; if no host app is found, the SDK text stays.
                    Env.findCurrentSdkVersion().rightValue().foreach(
                            sdkVersion -> updateTextRight(String.format("V%s", sdkVersion.value)));
                    Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
                        // When the host app matches the fixed name, the text becomes "Version"
                        // plus the host version with a trailing space, e.g. "3.4" gives
                        // "Version3.4 ". Any other host app hides the arrow and sets the SDK text
                        // again.
                        if (TextUtils.equals(hostApp.value, "payby")) {
                            Env.findCurrentHostAppVersion().rightValue().foreach(
                                    hostVersion -> updateTextRight(String.format("Version%s ", hostVersion.value)));
                        } else {
                            image_arrow.setVisibility(GONE);
                            Env.findCurrentSdkVersion().rightValue().foreach(
                                    sdkVersion -> updateTextRight(String.format("V%s", sdkVersion.value)));
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        // The note is shown only for a non-empty switchDec. Otherwise it is hidden and its text
        // cleared, so a rebind never shows an earlier note.
        if (cellView != null && cellView.attributes != null && !TextUtils.isEmpty(cellView.attributes.switchDec)) {
            tvSwitchInfo.setVisibility(VISIBLE);
            tvSwitchInfo.setText(getTextLabel(cellView.attributes.switchDec));
        } else {
            tvSwitchInfo.setVisibility(GONE);
            tvSwitchInfo.setText("");
        }
    }

    public void updateIcon(String iconUrl) {
        // Only strings starting with "http" are loaded, and anything else hides the icon. The load
        // branch sets the icon back to VISIBLE.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("http")) {
            image_icon.setVisibility(VISIBLE);
            GlideUtils.display(context, iconUrl, image_icon);
        } else {
            image_icon.setVisibility(GONE);
        }
    }

    public void updateTextLeft(String textLeft) {
        text_left.setText(StringUtil.getNonNullString(textLeft));
    }

    public void updateTextRight(String textRight) {
        text_right.setText(StringUtil.getNonNullString(textRight));
    }

    public void updateRedPoint(boolean redPoint) {
        view_red_point.setVisibility(redPoint ? View.VISIBLE : View.GONE);
    }

    public void updateTarget(Attributes attributes) {
        if (attributes != null && !TextUtils.isEmpty(attributes.target)) {
            // The listener captures the attributes object and checks target again at tap time.
            setOnClickListener(v -> {
                if (!TextUtils.isEmpty(attributes.target)) {
                    // When AntiShake.check returns true for this target, the tap is ignored.
                    if (AntiShake.check(attributes.target)) {
                        return;
                    }
                    CapCtrl.processDataWithTrust(attributes.target);
                }
            });
        } else {
            // Without a target the arrow is hidden and any earlier listener is removed, so the
            // cell stops being clickable.
            image_arrow.setVisibility(GONE);
            setOnClickListener(null);
        }
    }

    /**
     * An empty currency hides the note but keeps its old text, unlike the clearing path in
     * updateUi.
     */
    public void setDesChange(String currency) {
        if (TextUtils.isEmpty(currency)) {
            tvSwitchInfo.setVisibility(GONE);
        } else {
            tvSwitchInfo.setVisibility(VISIBLE);
            tvSwitchInfo.setText(currency);
        }
    }

    public static class UiDate extends CmsBaseLayout<Attributes> {
    }

    public static class Attributes extends CmsAttributes {
        /**
         * 2 shows the current language, 3 shows version info, and other values get no extra
         * handling.
         */
        public int type;
        public String iconUrl;
        public String title;
        public boolean hideArrow;
        public String title_description;
        public String target;
        public boolean show_point;
        public int iconSize;
        public int titleSize;
        public boolean isUnBold;
        public String switchDec;
    }
}
