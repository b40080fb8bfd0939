/*
 * Static help screen explaining how to add a home-screen widget. initView binds the title bar and
 * text views from the layout and clips the three step markers to ovals. initData then fills the
 * views with localized strings looked up by key, so it depends on initView having assigned the
 * fields first.
 */
package com.evdatro.android.module.profile.view;

import android.os.Bundle;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.lego.android.base.utils.ViewUtils;

public class HowToAddWidgetActivity extends BaseActivity {
    private PaybyTitleView mTitleRoot;
    private TextView mPaybyWidget;
    private TextView mPaybyWidgetDesc;
    private TextView mAddWidget;
    private TextView mAndroidTitle;
    private TextView mDesc1;
    private TextView mDesc1Title;
    private TextView mDesc1Desc;
    private TextView mDesc2;
    private TextView mDesc2Title;
    private TextView mDesc2Desc;
    private TextView mDesc3;
    private TextView mDesc3Title;

    @Override
    protected int setResLayoutId() {
        return R.layout.payby_activity_howtoaddwidget;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleRoot = findViewById(R.id.title);
        mPaybyWidget = findViewById(R.id.payby_widget);
        mPaybyWidgetDesc = findViewById(R.id.payby_widget_desc);
        mAddWidget = findViewById(R.id.add_widget);
        mAndroidTitle = findViewById(R.id.androidTitle);
        mDesc1 = findViewById(R.id.desc1);
        mDesc1Title = findViewById(R.id.desc1_title);
        mDesc1Desc = findViewById(R.id.desc1_desc);
        mDesc2 = findViewById(R.id.desc2);
        mDesc2Title = findViewById(R.id.desc2_title);
        mDesc2Desc = findViewById(R.id.desc2_desc);
        mDesc3 = findViewById(R.id.desc3);
        mDesc3Title = findViewById(R.id.desc3_title);
        // The three step markers get only an oval outline here and no text, so their content comes
        // from the layout; clipping to the outline is what actually trims the view to the oval.
        mDesc1.setClipToOutline(true);
        mDesc1.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
        mDesc2.setClipToOutline(true);
        mDesc2.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
        mDesc3.setClipToOutline(true);
        mDesc3.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
    }

    @Override
    protected void initData() {
        //设置文案
        mTitleRoot.setText(StringResource.getStringByKey("payby_how_to_add_widget", "How to add a widget", new Object[0]));

        // Each call binds one text view to one string key; the third step is given only a title
        // key.
        StringResource.setText(mPaybyWidget, "payby_payby_widget");
        StringResource.setText(mPaybyWidgetDesc, "payby_widget_desc");
        StringResource.setText(mAddWidget, "payby_add_widget");
        StringResource.setText(mDesc1Title, "payby_widget_desc1_title");
        StringResource.setText(mDesc1Desc, "payby_widget_desc1_desc");
        StringResource.setText(mDesc2Title, "payby_widget_desc2_title");
        StringResource.setText(mDesc2Desc, "payby_widget_desc2_desc");
        StringResource.setText(mDesc3Title, "payby_widget_desc3_title");
        // In left-to-right layouts the Android heading keeps the text from the layout; in
        // right-to-left ones a hard-coded Arabic literal replaces it instead of a keyed string.
        if (ViewUtils.isLayoutRtl()) {
            mAndroidTitle.setText("ذكري المظهر:");
        }
    }
}
