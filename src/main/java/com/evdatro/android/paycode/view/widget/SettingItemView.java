/*
 * Renders one CMS-configured settings row: a left icon, a label, an optional right background
 * image and a right arrow. initView inflates the layout and finds the child views once. The base
 * class then calls updateUi with a SettingItemLayout whose SettingItemAttr fields drive the
 * content and the click action. The public setters change single views directly, and a later
 * updateUi call overwrites the label and left icon they set.
 */
package com.evdatro.android.paycode.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.paycode.view.R;
import com.evdatro.android.paycode.view.countly.PayCodeBuryingPoint;
import com.evdatro.android.paycode.view.util.Util;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.GlideUtils;

public class SettingItemView extends BaseCmsView<SettingItemView.SettingItemLayout, SettingItemView.SettingItemAttr> {
    public static final String TAG = "SettingItemView";
    private View root;
    private ImageView iv_icon_left;
    private TextView tv_des_left;
    private ImageView iv_bg_right;
    private ImageView iv_arrow_right;
    private RelativeLayout parent;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    protected void updateUi(final SettingItemLayout item) {
        Log.e(TAG, "item: " + new Gson().toJson(item));
        // The title and the pcs_text_find_nearby string resource both go to getTextLabel to
        // produce the label.
        tv_des_left.setText(getTextLabel(item.attributes.title, R.string.pcs_text_find_nearby));
        // The color is applied only for a non-empty value, so an empty one keeps the layout's
        // color; Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (!TextUtils.isEmpty(item.attributes.textColor)) {
            tv_des_left.setTextColor(Color.parseColor(item.attributes.textColor));
        }
        // pcs_icon_store is passed as both fallback drawables for the left icon URL.
        GlideUtils.getInstance().display2(getContext(), item.attributes.leftIconUrl, R.drawable.pcs_icon_store, R.drawable.pcs_icon_store, iv_icon_left);
        // The right image shows only when showRightBackground is set, using rightBackgroundUrl if
        // present and otherwise the pcs_icon_street drawable; without the flag it is GONE and
        // takes no space.
        if (item.attributes.showRightBackground) {
            iv_bg_right.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(item.attributes.rightBackgroundUrl)) {
                GlideUtils.getInstance().display2(getContext(), item.attributes.rightBackgroundUrl, R.drawable.pcs_icon_street, R.drawable.pcs_icon_street, iv_bg_right);
            } else {
                iv_bg_right.setImageResource(R.drawable.pcs_icon_street);
            }
            Util.getInstance().showARView(iv_bg_right);
        } else {
            iv_bg_right.setVisibility(GONE);
        }
        iv_arrow_right.setImageResource(R.drawable.widget_right_arrow_black);
        // Clicks use the item captured here: the title is the key looked up in item.language for
        // the analytics label, and then targetUrl is handed to CapCtrl.processDataWithTrust.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = item.attributes.title;
                PayCodeBuryingPoint.commonClickEvent("scan_and_pay",item.language.get(data));
                CapCtrl.processDataWithTrust(item.attributes.targetUrl);
            }
        });
    }


    private void initView(Context context) {
        root = View.inflate(context, R.layout.v2_item_layout_super_text, this);
        parent = root.findViewById(R.id.parent);
        iv_icon_left = root.findViewById(R.id.iv_icon_left);
        iv_bg_right = root.findViewById(R.id.iv_bg_right);
        iv_arrow_right = root.findViewById(R.id.iv_arrow_right);
        tv_des_left = root.findViewById(R.id.tv_des_left);
        Util.getInstance().showARView(iv_bg_right);
        Util.getInstance().clipRoundCornerView(parent, 8);
    }

    public void setDes(String des) {
        tv_des_left.setText(des);
    }

    public void setIconLeft(int resId) {
        iv_icon_left.setImageResource(resId);
    }

    public void setRightBackground(int resId) {
        iv_bg_right.setImageResource(resId);
    }


    /**
     * An empty subclass that fixes CmsBaseLayout's attribute type to SettingItemAttr for this
     * view's generic base.
     */
    public static class SettingItemLayout extends CmsBaseLayout<SettingItemAttr> {

    }

    public static class SettingItemAttr extends CmsAttributes {
        public String leftIconUrl;
        public String textColor;
        public boolean showRightBackground;
        public String rightBackgroundUrl;
        public String title;
        public String targetUrl;

        /**
         * toString leaves out targetUrl.
         */
        @Override
        public String toString() {
            return "SettingItemAttr{" +
                    "leftIconUrl='" + leftIconUrl + '\'' +
                    ", textColor='" + textColor + '\'' +
                    ", showRightBackground=" + showRightBackground +
                    ", rightBackgroundUrl='" + rightBackgroundUrl + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
