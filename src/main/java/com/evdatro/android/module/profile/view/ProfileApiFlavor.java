/*
 * Opens the profile area's screens: each method builds an explicit intent for one activity class
 * and starts it from the given activity, with no extras. Two constants hold the password
 * description image used for the day and night themes.
 */
package com.evdatro.android.module.profile.view;

import android.app.Activity;
import android.content.Intent;

public class ProfileApiFlavor {
    /**
     * The day and night constants hold the same address, so both themes show the same image.
     */
    public static final String PwdImg = "https://cms-assets.example/cms/input_password_desc_img.png";
    public static final String PwdImg_night = "https://cms-assets.example/cms/input_password_desc_img.png";

    public void openMe(Activity mContext) {
        Intent intent = new Intent(mContext, PayByMeActivity.class);
        mContext.startActivity(intent);
    }

    public void settings(Activity mContext) {
        Intent intent = new Intent(mContext, SettingsActivity.class);
        mContext.startActivity(intent);
    }

    public void language(Activity mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, LanguageActivity.class);
        mContext.startActivity(intent);
    }

    public void about(Activity mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, PayByAboutActivity.class);
        mContext.startActivity(intent);
    }

    public void shortCutSettings(Activity mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, ShortCutSettingsActivity.class);
        mContext.startActivity(intent);
    }
}
