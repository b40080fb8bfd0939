/*
 * Shows the settings page: the title comes from the string resources with "Settings" as fallback,
 * and the list is a CmsDyn page keyed "settings" installed into the recycler view.
 */
package com.evdatro.android.module.profile.view;

import android.os.Bundle;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.ralrara.android.common.util.FileUtils;

public class SettingsActivity extends BaseActivity {
    private PaybyTitleView titleBar;
    private PaybyRecyclerView recycler;

    @Override
    protected int setResLayoutId() {
        return R.layout.payby_activity_settings;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        recycler = findViewById(R.id.recycler);
        titleBar.setText(StringResource.getStringByKey("botim_wallet_settings", "Settings"));
        CmsDyn defaultDyn = new CmsDyn(PageKey.with("settings"), PageProtocolVersion.with(""));
        // The protocol version is empty, and the content comes from a lambda that reads
        // settings.json through FileUtils.getJson, so the file is read only when CmsDyn calls it.
        defaultDyn.install(recycler, () -> FileUtils.getJson(mContext, "settings.json"));
    }

    @Override
    protected void initData() {

    }
}
