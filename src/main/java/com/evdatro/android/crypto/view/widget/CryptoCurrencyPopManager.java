/*
 * Builds and shows a drop-down popup with one radio button per currency so the user can pick a
 * currency. showPop creates a new window each time, adds a button for each entry in currencyArray
 * using the enum's view id, and marks the active currency with a check icon. A check change moves
 * the icon, stores the choice in currentCurrency and reports it through OnTogglePopListener. A
 * click on any button closes the window, and dismiss can also be called from outside.
 */
package com.evdatro.android.crypto.view.widget;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.evdatro.android.crypto.view.R;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;

public class CryptoCurrencyPopManager {

    private final static String TAG = "CryptoCurrencyPopManager";

    /**
     * Holds only the window from the latest showPop call, so dismiss acts on that window alone.
     */
    private PopupWindow window;

    /**
     * Button order in the popup; the enum ids double as the RadioButton ids, so ids must be
     * unique.
     */
    private final CryptoCurrency[] currencyArray = new CryptoCurrency[]{
            CryptoCurrency.AED, CryptoCurrency.USD
    };
    /**
     * Starts at AED and is updated only by a check change inside the popup.
     */
    private CryptoCurrency currentCurrency = currencyArray[0];

    public void showPop(Activity activity, View v, CryptoCurrency active, OnTogglePopListener listener) {
        window = new PopupWindow(activity);
        window.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_shape_pop_withdraw));
        window.setOutsideTouchable(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_pop_crypto_currency, null);
        RadioGroup rg = view.findViewById(R.id.rg);
        if (ThemeUtils.isNightMode(activity)) {
            rg.setBackgroundColor(
                    ThemeUtils.getColor(activity, R.attr.pb_bj_button_secondary)
            );
        }
        Drawable checkedDrawable = ContextCompat.getDrawable(activity, R.drawable.payment_method_selected);
        // Bounds must be set by hand because setCompoundDrawablesRelative uses the drawable's
        // current bounds, not its intrinsic size. One drawable instance is shared by all buttons,
        // and only one button shows it at a time.
        checkedDrawable.setBounds(0, 0, MeasureUtil.dip2px(24), MeasureUtil.dip2px(24));

        for (int i = 0; i < currencyArray.length; i++) {
            RadioButton radioButton = new RadioButton(activity);
            // Compound drawable tinting needs API 23, so older devices show the check icon
            // untinted.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                radioButton.setCompoundDrawableTintList(ColorStateList.valueOf((ThemeUtils.getColor(activity, R.attr.pb_primary_default))));
            }
            radioButton.setId(currencyArray[i].id);
            radioButton.setPadding(MeasureUtil.dip2px(16),0,MeasureUtil.dip2px(16),0);
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            radioButton.setText(currencyArray[i].currency);
            radioButton.setTextColor(ThemeUtils.getColor(activity, R.attr.pb_text_main));
            radioButton.setButtonDrawable(null);
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            // The helper returns 0 when the theme has no such attribute, and
            // setBackgroundResource(0) then leaves the button with no background.
            radioButton.setBackgroundResource(getBackgroundResByAttr(activity, android.R.attr.selectableItemBackground));
            // Height 0 with weight 1 makes the buttons share the group's height equally when the
            // group lays out vertically.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
            rg.addView(radioButton, i, layoutParams);
            // The group is checked here, before its change listener is set below, so the initial
            // selection does not call the listener.
            if (active.id == currencyArray[i].id) {
                rg.check(active.id);
                radioButton.setCompoundDrawablesRelative(null, null, checkedDrawable, null);

            } else {
                radioButton.setCompoundDrawablesRelative(null,null,null,null);

            }
            // Clicking the button that is already checked closes the popup without a check change,
            // because a checked RadioButton stays checked when clicked.
            radioButton.setOnClickListener(v1 -> {
                Log.e("MORGAN", "setOnClickListener: ");
                dismiss();
            });
        }

        // Walks every currency so exactly one button ends up with the icon; the listener is called
        // once, for the newly checked id.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            Log.e("MORGAN", "setOnCheckedChangeListener: ");
            for (int i = 0; i < currencyArray.length; i++) {
                int id = currencyArray[i].id;
                RadioButton radioButton = rg.findViewById(id);
                if (id == checkedId) {
                    radioButton.setCompoundDrawablesRelative(null, null, checkedDrawable, null);
                    currentCurrency = currencyArray[i];
                    listener.onDismiss(currentCurrency);
                } else {
                    radioButton.setCompoundDrawablesRelative(null,null,null,null);
                }
            }

        });

        window.setContentView(view);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setElevation(MeasureUtil.dip2px(4));
        if (!window.isShowing()) {
            // The x offset works out to -100 dp and the y offset to -10 dp, so the popup opens
            // left of and slightly over the anchor.
            window.showAsDropDown(v, MeasureUtil.dip2px(-160) + MeasureUtil.dip2px(60), MeasureUtil.dip2px(-10));
        }
        window.update();
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Resolves a theme attribute to its resource id, following references; unresolved attributes
     * give 0.
     */
    private int getBackgroundResByAttr(Activity activity, int res) {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(res, typedValue, true);
        if (typedValue.resourceId != 0) {
            return typedValue.resourceId;
        } else {
            return 0;
        }
    }

    public interface OnTogglePopListener {
        void onDismiss(CryptoCurrency selected);
    }
}
