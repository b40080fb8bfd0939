/*
 * Lets the user pin one of two app shortcuts to the launcher, or switch to a widget tab where they
 * pick one of two widget styles and open an instructions screen. initView binds the views and
 * applies localized text. initData attaches click listeners that drive everything else.
 * chooseWidgetOrShortcut swaps which panel is visible and which tab looks selected. chooseWidget
 * flips the two radio icons, and addShortCutCompact builds and submits a pin-shortcut request.
 */
package com.evdatro.android.module.profile.view;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.view.PaybyTitleView;

public class ShortCutSettingsActivity extends BaseActivity {

    private PaybyTitleView mTitleRoot;
    private TextView mTips;
    private FrameLayout mSettingsShortcut;
    private TextView mSettingsShortcutTxt;
    private FrameLayout mSettingsWidget;
    private TextView mSettingsWidgetTxt;
    private LinearLayout mSettingsShortcutRoot;
    private TextView mSettingsShortcutTitle;
    private TextView mAddScan;
    private TextView mAddQrPay;
    private LinearLayout mSettingsWidgetRoot;
    private PaybyIconfontTextView mSettingsWidgetChoose1;
    private PaybyIconfontTextView mSettingsWidgetChoose2;
    private Button mAddToHome;
    private LinearLayout mSettingsWidgetChoose1Root;
    private LinearLayout mSettingsWidgetChoose2Root;

    /**
     * Supplies the layout that initView searches for every view id below.
     */
    @Override
    protected int setResLayoutId() {
        return R.layout.payby_activity_shortcut_settings;
    }

    /**
     * initData dereferences the fields assigned here, so they must be bound before it runs or its
     * listeners would be set on null.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleRoot = (PaybyTitleView) findViewById(R.id.title);
        mTips = (TextView) findViewById(R.id.tips);
        mSettingsShortcut = (FrameLayout) findViewById(R.id.settings_shortcut);
        mSettingsShortcutTxt = (TextView) findViewById(R.id.settings_shortcut_txt);
        mSettingsWidget = (FrameLayout) findViewById(R.id.settings_widget);
        mSettingsWidgetTxt = (TextView) findViewById(R.id.settings_widget_txt);
        mSettingsShortcutRoot = (LinearLayout) findViewById(R.id.settings_shortcut_root);
        mSettingsShortcutTitle = (TextView) findViewById(R.id.settings_shortcut_title);
        mAddScan = (TextView) findViewById(R.id.add_scan);
        mAddQrPay = (TextView) findViewById(R.id.add_qr_pay);
        mSettingsWidgetRoot = (LinearLayout) findViewById(R.id.settings_widget_root);
        mSettingsWidgetChoose1 = (PaybyIconfontTextView) findViewById(R.id.settings_widget_choose1);
        mSettingsWidgetChoose2 = (PaybyIconfontTextView) findViewById(R.id.settings_widget_choose2);
        mAddToHome = (Button) findViewById(R.id.add_to_home);
        mSettingsWidgetChoose1Root = (LinearLayout) findViewById(R.id.settings_widget_choose1_root);
        mSettingsWidgetChoose2Root = (LinearLayout) findViewById(R.id.settings_widget_choose2_root);
        /**
         * Localization
         */
        mTitleRoot.setText(StringResource.getStringByKey("payby_shortcut_settings", "Shortcut Settings"));
        // Each call looks up a localized string by key. The title instead passes an explicit
        // English fallback through getStringByKey.
        StringResource.setText(mTips, "payby_shortcut_settings_tips");
        StringResource.setText(mSettingsShortcutTxt, "home_screen");
        StringResource.setText(mSettingsWidgetTxt, "payby_widget");
        StringResource.setText(mSettingsShortcutTitle, "home_screen_shortcut");
        StringResource.setText(mAddScan, "add");
        StringResource.setText(mAddQrPay, "add");
        StringResource.setText(mAddToHome, "payby_add_to_home_screen");
    }

    @Override
    protected void initData() {
        // Both shortcuts launch the same component, so the action string passed here is what tells
        // them apart when the app starts. The label comes from string resources, and the icon is a
        // drawable id.
        mAddScan.setOnClickListener(v -> addShortCutCompact(this, getString(R.string.app_shortcut_scan), R.drawable.payby_shortcuts_scan, "ae.evdatro.android.scan"));
        mAddQrPay.setOnClickListener(v -> addShortCutCompact(this, getString(R.string.app_shortcut_qr_code), R.drawable.payby_shortcuts_qrcode, "ae.evdatro.android.qrcode"));
        //The Home Screen Shortcut
        mSettingsShortcut.setOnClickListener(v -> chooseWidgetOrShortcut(false));
        //Widget
        mSettingsWidget.setOnClickListener(v -> chooseWidgetOrShortcut(true));
        //The Home Screen Shortcut
        mSettingsShortcutTxt.setOnClickListener(v -> chooseWidgetOrShortcut(false));
        //Widget
        mSettingsWidgetTxt.setOnClickListener(v -> chooseWidgetOrShortcut(true));
        //widget 01
        mSettingsWidgetChoose1Root.setOnClickListener(v -> chooseWidget(0));
        //widget 02
        mSettingsWidgetChoose2Root.setOnClickListener(v -> chooseWidget(1));
        //Add to Home Screen
        mAddToHome.setOnClickListener(v -> startActivity(new Intent(this, HowToAddWidgetActivity.class)));
    }

    /**
     * Holds the index set by chooseWidget, 0 or 1. It starts at 0, matching the first widget
     * option.
     */
    int widgetType = 0;

    /**
     * For type 0, the first option gets the filled check icon in the primary colour and the second
     * gets the unselected radio icon. Type 1 does the reverse. Any other value only updates
     * widgetType and leaves both icons unchanged.
     */
    private void chooseWidget(int type) {
        widgetType = type;
        if (type == 0) {
            mSettingsWidgetChoose1.setText(R.string.payby_iconf_state_success_fill);
            mSettingsWidgetChoose1.setTextColor(ThemeUtils.getColor(this, R.attr.pb_primary_default));
            mSettingsWidgetChoose2.setText(R.string.payby_iconf_radio_unselect);
            mSettingsWidgetChoose2.setTextColor(ThemeUtils.getColor(this, R.attr.pb_fill_icon_secondary));
        } else if (type == 1) {
            mSettingsWidgetChoose1.setText(R.string.payby_iconf_radio_unselect);
            mSettingsWidgetChoose1.setTextColor(ThemeUtils.getColor(this, R.attr.pb_fill_icon_secondary));
            mSettingsWidgetChoose2.setText(R.string.payby_iconf_state_success_fill);
            mSettingsWidgetChoose2.setTextColor(ThemeUtils.getColor(this, R.attr.pb_primary_default));
        }
    }


    /**
     * Passing true shows the widget panel and the add-to-home button and hides the shortcut list.
     * Passing false does the opposite. Each branch restyles both tabs, so exactly one of them
     * looks selected whichever tab was active before.
     */
    private void chooseWidgetOrShortcut(boolean isWidget) {
        if (isWidget) {
            //Widget
            //appear
            mAddToHome.setVisibility(View.VISIBLE);
            mSettingsWidgetRoot.setVisibility(View.VISIBLE);
            //disappear
            mSettingsShortcutRoot.setVisibility(View.GONE);
            //background styles
            mSettingsShortcut.setBackgroundResource(0);
            //text style
            mSettingsShortcutTxt.setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
            mSettingsShortcutTxt.setBackgroundResource(R.drawable.payby_shortcut_settings_unchoose_txt);
            //Flip style
            mSettingsWidget.setBackgroundResource(R.drawable.payby_shortcut_settings_choose);
            //text style
            mSettingsWidgetTxt.setTextColor(ThemeUtils.getColor(this, R.attr.pb_fixed_white_fill));
            mSettingsWidgetTxt.setBackgroundResource(R.drawable.payby_shortcut_settings_choose_txt);
        } else {
            //The Home Screen Shortcut
            mAddToHome.setVisibility(View.GONE);
            //appear
            mSettingsShortcutRoot.setVisibility(View.VISIBLE);
            //disappear
            mSettingsWidgetRoot.setVisibility(View.GONE);
            //Flip style
            mSettingsShortcut.setBackgroundResource(R.drawable.payby_shortcut_settings_choose);
            //text style
            mSettingsShortcutTxt.setTextColor(ThemeUtils.getColor(this, R.attr.pb_fixed_white_fill));
            mSettingsShortcutTxt.setBackgroundResource(R.drawable.payby_shortcut_settings_choose_txt);
            //background styles
            mSettingsWidget.setBackgroundResource(0);
            //text style
            mSettingsWidgetTxt.setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
            mSettingsWidgetTxt.setBackgroundResource(R.drawable.payby_shortcut_settings_unchoose_txt);
        }
    }

    /**
     * Does nothing when the launcher cannot accept pin requests, so on such devices the tap has no
     * visible effect.
     */
    public void addShortCutCompact(Context context, String name, int iconId, String action) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Intent shortcutInfoIntent = new Intent();
            // The explicit component means tapping the shortcut opens that activity, carrying the
            // action set on the next line.
            shortcutInfoIntent.setComponent(new ComponentName(getPackageName(), "com.evdatro.android.login.view.SplashActivity"));
            shortcutInfoIntent.setAction(action); // shortcut event

            // The shortcut id is a fixed prefix joined with the label. Pinning the same label
            // twice therefore reuses one id, while the two buttons get two different ids.
            ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, "payby" + name)
                    .setIcon(IconCompat.createWithResource(context, iconId))
                    .setShortLabel(name)
                    .setIntent(shortcutInfoIntent)
                    .build();

            Intent shortcutCallbackIntent = new Intent();
            // FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces its extras.
            // FLAG_IMMUTABLE is added only from API 23, the level where that flag exists.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = flags | PendingIntent.FLAG_IMMUTABLE;
            }
            // The broadcast pending intent wraps an empty intent with request code 0. Its sender
            // is what the system fires once the user confirms the pin.
            PendingIntent shortcutCallbackPendingIntent = PendingIntent.getBroadcast(context, 0, shortcutCallbackIntent, flags);

            // The launcher shows its own confirmation, so the shortcut appears only if the user
            // accepts.
            ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, shortcutCallbackPendingIntent.getIntentSender());
        }
    }

}
