/*
 * Shows the screen for an activation that is in progress. It loads a remote icon with GlideUtils
 * and lays out CMS-driven content through CmsDyn, keyed by page "payby_vam_active" and protocol
 * version "1.0.0", into the recycler. Its labels come from StringResource keys. The back-to-home
 * button only finishes this activity, and initData does nothing.
 */
package com.evdatro.android.vam.view

import android.os.Bundle

import com.evdatro.android.base.BaseActivity
import com.evdatro.android.pagedyn.CmsDyn
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.pagedyn.domain.value.PageKey
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion
import com.evdatro.android.widget.utils.GlideUtils

import kotlinx.android.synthetic.main.activity_vam_process.*

class VamProcessActivity : BaseActivity() {

    override fun getFullScreenTheme(): Boolean {
        return true
    }

    override fun setResLayoutId(): Int {
        return R.layout.activity_vam_process
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        GlideUtils.display(this, "https://cms-assets.example/cms/vam_opening_icon.png", icon)
        // VamInputEmailActivity finishes itself right after starting this screen. When opened that
        // way, finishing here returns to whatever screen was below it.
        toHome.setOnClickListener {
            finish()
        }

        // init cmsDyn dymanic UI
        CmsDyn(
            PageKey.with("payby_vam_active"),
            PageProtocolVersion.with("1.0.0")).install(recycler)

        payby_title.setText(StringResource.getStringByKey("vam_title","Activate Virtual Bank Account"))
        StringResource.setText(active_submitted, "vam_application_submit")
        StringResource.setText(active_submitted_tips, "vam_active_submitted_tips")
        StringResource.setText(toHome, "payby_back_to_home")
    }
}
