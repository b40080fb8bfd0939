package com.evdatro.android.profile;

// 重复申明资源id映射关系
public final class R {

    public static final class string {
        public static final int payby_iconf_back = com.evdatro.android.module.profile.view.R.string.payby_iconf_back;
    }

    public static final class id {
        public static final int checkbox = com.evdatro.android.module.profile.view.R.id.checkbox;
        public static final int container = com.evdatro.android.module.profile.view.R.id.container;
        public static final int dialog_close = com.evdatro.android.module.profile.view.R.id.dialog_close;
        public static final int image = com.evdatro.android.module.profile.view.R.id.image;
        public static final int imageBack = com.evdatro.android.module.profile.view.R.id.imageBack;
        public static final int recycler = com.evdatro.android.module.profile.view.R.id.recycler;
        public static final int title = com.evdatro.android.module.profile.view.R.id.title;
        public static final int tv_title = com.evdatro.android.module.profile.view.R.id.tv_title;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = com.evdatro.android.module.profile.view.R.dimen.activity_horizontal_margin;
        public static final int activity_vertical_margin = com.evdatro.android.module.profile.view.R.dimen.activity_vertical_margin;
        public static final int dimens_10dp = com.evdatro.android.module.profile.view.R.dimen.dimens_10dp;
        public static final int dimens_12sp = com.evdatro.android.module.profile.view.R.dimen.dimens_12sp;
        public static final int dimens_14sp = com.evdatro.android.module.profile.view.R.dimen.dimens_14sp;
        public static final int dimens_16dp = com.evdatro.android.module.profile.view.R.dimen.dimens_16dp;
        public static final int dimens_16sp = com.evdatro.android.module.profile.view.R.dimen.dimens_16sp;
        public static final int dimens_18sp = com.evdatro.android.module.profile.view.R.dimen.dimens_18sp;
        public static final int dimens_20dp = com.evdatro.android.module.profile.view.R.dimen.dimens_20dp;
        public static final int dimens_24dp = com.evdatro.android.module.profile.view.R.dimen.dimens_24dp;
        public static final int dimens_2dp = com.evdatro.android.module.profile.view.R.dimen.dimens_2dp;
        public static final int dimens_30dp = com.evdatro.android.module.profile.view.R.dimen.dimens_30dp;
        public static final int dimens_32dp = com.evdatro.android.module.profile.view.R.dimen.dimens_32dp;
        public static final int dimens_48dp = com.evdatro.android.module.profile.view.R.dimen.dimens_48dp;
        public static final int dimens_4dp = com.evdatro.android.module.profile.view.R.dimen.dimens_4dp;
        public static final int dimens_56dp = com.evdatro.android.module.profile.view.R.dimen.dimens_56dp;
    }

    public static final class color {
        public static final int act_bar_btn_text = com.evdatro.android.module.profile.view.R.color.act_bar_btn_text;
        public static final int actionbar_bg = com.evdatro.android.module.profile.view.R.color.actionbar_bg;
        public static final int blue = com.evdatro.android.module.profile.view.R.color.blue;
        public static final int color_00A75D = com.evdatro.android.module.profile.view.R.color.color_00A75D;
        public static final int color_0D000000 = com.evdatro.android.module.profile.view.R.color.color_0D000000;
        public static final int color_3f000000 = com.evdatro.android.module.profile.view.R.color.color_3f000000;
        public static final int color_40000000 = com.evdatro.android.module.profile.view.R.color.color_40000000;
        public static final int color_4D000000 = com.evdatro.android.module.profile.view.R.color.color_4D000000;
        public static final int color_66000000 = com.evdatro.android.module.profile.view.R.color.color_66000000;
        public static final int color_ECECEC = com.evdatro.android.module.profile.view.R.color.color_ECECEC;
        public static final int color_d9000000 = com.evdatro.android.module.profile.view.R.color.color_d9000000;
        public static final int hint_color = com.evdatro.android.module.profile.view.R.color.hint_color;
        public static final int pattern_correct_hint = com.evdatro.android.module.profile.view.R.color.pattern_correct_hint;
        public static final int pattern_error_hint = com.evdatro.android.module.profile.view.R.color.pattern_error_hint;
        public static final int pure_white = com.evdatro.android.module.profile.view.R.color.pure_white;
        public static final int red = com.evdatro.android.module.profile.view.R.color.red;
        public static final int success_color = com.evdatro.android.module.profile.view.R.color.success_color;
        public static final int trans_blue = com.evdatro.android.module.profile.view.R.color.trans_blue;
        public static final int warning_color = com.evdatro.android.module.profile.view.R.color.warning_color;
        public static final int widget_black_d9 = com.evdatro.android.module.profile.view.R.color.widget_black_d9;
        public static final int widget_color_black_d9000000 = com.evdatro.android.module.profile.view.R.color.widget_color_black_d9000000;
        public static final int widget_color_gray_40000000 = com.evdatro.android.module.profile.view.R.color.widget_color_gray_40000000;
        public static final int widget_color_gray_60000000 = com.evdatro.android.module.profile.view.R.color.widget_color_gray_60000000;
        public static final int widget_color_gray_66000000 = com.evdatro.android.module.profile.view.R.color.widget_color_gray_66000000;
        public static final int widget_color_gray_f2f2f2 = com.evdatro.android.module.profile.view.R.color.widget_color_gray_f2f2f2;
        public static final int widget_common_theme_33_color = com.evdatro.android.module.profile.view.R.color.widget_common_theme_33_color;
        public static final int widget_common_theme_color = com.evdatro.android.module.profile.view.R.color.widget_common_theme_color;
        public static final int widget_gray_ec = com.evdatro.android.module.profile.view.R.color.widget_gray_ec;
        public static final int widget_green_3307c160 = com.evdatro.android.module.profile.view.R.color.widget_green_3307c160;
        public static final int widget_green_ff008c4e = com.evdatro.android.module.profile.view.R.color.widget_green_ff008c4e;
        public static final int widget_green_ff00a75d = com.evdatro.android.module.profile.view.R.color.widget_green_ff00a75d;
        public static final int widget_home_bg_00a75d = com.evdatro.android.module.profile.view.R.color.widget_home_bg_00a75d;
        public static final int widget_white = com.evdatro.android.module.profile.view.R.color.widget_white;
    }
}
