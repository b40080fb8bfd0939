/*
 * Shows a screen for activating a virtual bank account, with a CMS-driven grid of feature items
 * and two buttons that both start activation. `initData` wires the buttons and a CMS load
 * callback, then installs the CMS page, and `renderView` fills the grid from the loaded layout.
 * Activation first runs a KYC pre-check for the `VAM_APPLY` scene. On a pass it either opens the
 * email input screen, when the launching intent asks for a name, or calls the activation API. The
 * returned state string decides whether the process screen or the info screen replaces this one.
 */
package com.evdatro.android.vam.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdatro.android.base.BaseActivity
import com.evdatro.android.capctrl.CapCtrl
import com.evdatro.android.hundun.HundunOption
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.ktx.executeResponse
import com.evdatro.android.ktx.launch
import com.evdatro.android.ktx.setHalfHeight
import com.evdatro.android.modeling.domain.error.ModelError
import com.evdatro.android.pagedyn.CmsDyn
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.pagedyn.domain.value.PageKey
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion
import com.evdatro.android.payment.kyc.api.CheckResult
import com.evdatro.android.payment.kyc.api.KycApi
import com.evdatro.android.payment.kyc.api.OnCheck
import com.evdatro.android.payment.kyc.api.value.CheckScene
import com.evdatro.android.payment.kyc.api.value.CheckStatus
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint as VamBuryingPoint
import com.evdatro.android.widget.cms.CmsAttributes
import com.evdatro.android.widget.cms.CmsBaseLayout
import com.evdatro.android.widget.cms.CmsViewHelper
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder
import com.evdatro.android.widget.utils.GlideUtils
import com.evdatro.android.widget.view.PaybyTitleView
import com.evdatro.lego.android.base.utils.ApiUtils
import com.evdatro.lego.android.base.utils.ToastUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VamActiveActivity : BaseActivity() {

    /**
     * The CMS page is identified by this page key and protocol version; `renderView` reads the
     * `vam_active` layout out of it.
     */
    val cms = CmsDyn(PageKey.with("payby_vam_active"), PageProtocolVersion.with("1.0.0"))

    override fun setResLayoutId(): Int = R.layout.activity_vam_active

    override fun getFullScreenTheme() = true

    /**
     * The two buttons log different click labels but run the same `startActive` flow.
     */
    override fun initData() {
        findViewById<Button>(R.id.active).setOnClickListener {
            // burying point
            VamBuryingPoint.commonClickEvent("virtual_IBAN_intro", "free_active")
            startActive()
        }
        findViewById<LinearLayout>(R.id.active_now).setOnClickListener {
            // burying point
            VamBuryingPoint.commonClickEvent("virtual_IBAN_intro", "active_now")
            startActive()
        }
        // Both a finished load and an `unUpdate` call `renderView`, so the grid is still drawn
        // from whatever layout `cms` holds when no update arrives; the begin hook does nothing.
        cms.setCmsLoadCallback(object : CmsDyn.CmsLoadResult {
            override fun onBeginLoadCms() {

            }

            override fun onFinishLoadCms() {
                renderView()
            }

            override fun unUpdate(error: ModelError?) {
                renderView()
            }

        })
        cms.install(null)
    }

    /**
     * When `getLayout` returns null the grid keeps its previous adapter, or none, and stays empty;
     * each successful call replaces the adapter with a new one built from the layout's items.
     */
    fun renderView() {
        val uiData = cms.getLayout("vam_active", UiData::class.java)
        if (uiData != null) {
            val recyclerView = findViewById<RecyclerView>(R.id.recycler)
            recyclerView.adapter = MyAdapter(this, uiData.attributes.items, uiData)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val bigBg = findViewById<ImageView>(R.id.big_bg)
        GlideUtils.display(this, "https://cms-assets.example/cms/vam_card_bg.png", R.drawable.default_banner_img, bigBg)
        val activeNow = findViewById<LinearLayout>(R.id.active_now)
        activeNow.setHalfHeight()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        // Two columns, so the CMS items are laid out in pairs per row.
        val gridLayoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = gridLayoutManager
        findViewById<PaybyTitleView>(R.id.payby_title).setRightTextClickListener {
            CapCtrl.processDataWithTrust("https://support.example/kb/en/article/vam-servicescosts")
        }
        findViewById<PaybyTitleView>(R.id.payby_title).setText(
            StringResource.getStringByKey("vam_title", "Activate Virtual Bank Account")
        )
        StringResource.setText(findViewById<Button>(R.id.active), "vam_free_active")
        StringResource.setText(findViewById<TextView>(R.id.vba_title), "vam_virtual_bank_account")
        StringResource.setText(findViewById<TextView>(R.id.active_now_tv), "vam_active_now")
    }

    /**
     * The loading dialog opened here is closed again only when `KycApi` is unavailable.
     */
    private fun startActive() {
        LoadingDialog.showLoading(this, null, false)
        val kycApi = ApiUtils.getApi(KycApi::class.java)
        if (kycApi == null) {
            LoadingDialog.finishLoading()
            return
        }
        // Any check status other than PASS takes no further step.
        kycApi.beforeCheck(CheckScene.with("VAM_APPLY"), object : OnCheck {
            override fun onCheckResult(it: CheckResult) {
                // Any check status other than PASS takes no further step here.
                if (it.checkStatus == CheckStatus.PASS) {
                    // The extra defaults to false, so an intent without it goes straight to
                    // activation.
                    if (intent.getBooleanExtra("needName", false)) {
                        // Request code 1000 is the one `onActivityResult` checks for.
                        startActivityForResult(
                            Intent(
                                this@VamActiveActivity, VamInputEmailActivity::class.java
                            ), 1000
                        )
                    } else {
                        active()
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the email screen closes this screen; a cancel or any other result
        // leaves the user here to retry.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * Runs `activateVam` off the main thread on the IO dispatcher and dismisses the loading dialog
     * before either outcome is handled.
     */
    private fun active() {
        launch {
            LoadingDialog.showLoading(this@VamActiveActivity, null, false)
            val activateState = withContext(Dispatchers.IO) {
                HundunSDK.vamApi.activateVam(HundunOption.none())
            }
            LoadingDialog.finishLoading()
            executeResponse(
                activateState,
                {
                    // The `opening` state goes to the process screen and `open` goes to the info
                    // screen, and each finishes this activity; any other state string leaves the
                    // user on this screen with nothing shown.
                    when (it.state) {
                        "opening" -> {
                            startActivity(Intent(this@VamActiveActivity, VamProcessActivity::class.java))
                            finish()
                        }
                        "open" -> {
                            startActivity(Intent(this@VamActiveActivity, VamInfoActivity::class.java))
                            finish()

                        }
                    }
                },
                {
                    // On failure the error's `show()` text is displayed as a long toast.
                    ToastUtils.showLong(it.show())
                }

            )

        }

    }

 /**
  * Binds each `Item` to `vam_active_item`: Glide loads the icon from `imgUrl`, and the title is
  * resolved through a `CmsViewHelper` over `uiData` using `item.title` as the label.
  */
 protected class MyAdapter constructor(
        context: Context, dataArray: MutableList<Item>,
        uiData: CmsBaseLayout<*>
    ) : BaseRvAdapter<Item>(context, dataArray, R.layout.vam_active_item) {

        var uiData: CmsBaseLayout<*>

        override fun bindData(baseViewHolder: BaseViewHolder, item: Item, i: Int) {
            val mIcon = baseViewHolder.getView(R.id.icon) as ImageView
            val mTitle = baseViewHolder.getView(R.id.title) as TextView
            GlideUtils.display(context, item.imgUrl, mIcon)
            // A new helper is created for every bind rather than shared across rows.
            val cmsViewHelper = CmsViewHelper(context, uiData)
            mTitle.text = cmsViewHelper.getTextLabel(item.title)
        }


        init {
            this.uiData = uiData
        }
    }

 /**
  * Filled from the CMS layout's items; `target` is not read anywhere in this file.
  */
 protected class Item {
        var imgUrl: String? = null
        var target: String? = null
        var title: String? = null
    }


    /**
     * Gives `getLayout` a concrete type so the `vam_active` layout parses its attributes into
     * `Attributes`.
     */
    protected class UiData : CmsBaseLayout<Attributes>()

    protected class Attributes : CmsAttributes() {
        /**
         * Defaults to an empty list, so a layout without items yields an empty grid rather than a
         * null list.
         */
        val items: MutableList<Item> = ArrayList()
    }
}
