/*
 * Renders the account-deletion reason page by handing CmsDyn the recycler view and a supplier that
 * reads the bundled "logout_reason.json". The base fragment calls initView before initData, so the
 * recycler view is already found when CmsDyn is installed on it.
 */
package com.evdatro.android.module.profile.view.account.fragment;

import android.os.Bundle;
import android.view.View;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.cms.domain.utils.FileUtils;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;

public class DeleteAccountReasonFragment extends BaseFragment {

    private PaybyRecyclerView recycler_view;
    /**
     * The key and protocol version are fixed per instance; changing the key changes which page
     * CmsDyn resolves.
     */
    private final CmsDyn cmsDyn = new CmsDyn(PageKey.with("key_logout_reason_view"), PageProtocolVersion.with("1.0.0"));

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_delete_account_reason;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recycler_view = view.findViewById(R.id.recycler_view);
    }

    @Override
    protected void initData() {
        // The lambda defers reading the asset until CmsDyn needs the page content.
        cmsDyn.install(recycler_view, () -> FileUtils.getJson(mContext, "logout_reason.json"));
    }
}
