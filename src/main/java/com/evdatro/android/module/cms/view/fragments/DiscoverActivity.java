/*
 * Shows the CMS page keyed "payby_discover" in a recycler view under a title bar. initView builds
 * a CmsDyn for protocol version 1.0.0 and attaches a load callback that drives a loading dialog.
 * It then installs the recycler and sets the title from a string key together with a string
 * resource.
 */
package com.evdatro.android.module.cms.view.fragments;

import android.os.Bundle;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;

public class DiscoverActivity extends BaseActivity {

    private PaybyRecyclerView recycler;
    private GBaseTitle title;

    @Override
    protected int setResLayoutId() {
        return R.layout.discover_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recycler = findViewById(R.id.recycler);
        title = findViewById(R.id.title);
        CmsDyn cmsDyn = new CmsDyn(PageKey.with("payby_discover"), PageProtocolVersion.with("1.0.0"));
        // The dialog opens when loading begins and closes both on finish and on unUpdate, so
        // neither outcome leaves it on screen.
        cmsDyn.setCmsLoadCallback(new CmsDyn.CmsLoadCallback() {
            @Override
            public void onBeginLoadCms() {
                LoadingDialog.showLoading(DiscoverActivity.this, "", true);
            }

            @Override
            public void onFinishLoadCms() {
                LoadingDialog.finishLoading();
            }

            @Override
            public void unUpdate(ModelError modelError) {
                LoadingDialog.finishLoading();
            }
        });
        cmsDyn.install(recycler);

        title.setTitle(StringResource.getStringByKey("discover_first_upper",R.string.discover_title));
    }

    /**
     * Left empty because content loading is driven by the CmsDyn installed in initView.
     */
    @Override
    protected void initData() {

    }
}
