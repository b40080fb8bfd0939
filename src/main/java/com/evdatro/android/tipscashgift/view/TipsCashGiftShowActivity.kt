/*
 * Shows the detail of one tips cash gift order, named by the "orderNo" intent extra: a shareable
 * QR code while the order status is PAY_SUCCESS, and a receive or refund result for any other
 * status. initView fills the static texts and the current user's head, either an avatar or
 * nickname initials. initData wires the list and the share button, then subscribes to the view
 * model's detail and error state. From each onResume a polling loop asks the view model for the
 * detail every 10 seconds; onPause cancels it. Each update goes through showInfo for the shared
 * fields, then a status-specific method switches which sections are visible.
 */
package com.evdatro.android.tipscashgift.view

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.env.Env
import com.evdatro.android.env.domain.value.HostApp
import com.evdatro.android.hundun.HundunError
import com.evdatro.android.hundun.dto.tipscashgift.TipsReceiveDetail
import com.evdatro.android.hundun.dto.tipscashgift.TipsStatus
import com.evdatro.android.ktx.launch
import com.evdatro.android.ktx.gone
import com.evdatro.android.ktx.invisible
import com.evdatro.android.ktx.setClipOutline
import com.evdatro.android.ktx.setHalfHeight
import com.evdatro.android.ktx.visible
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.session.Session
import com.evdatro.android.fullsdk.AppUser
import com.evdatro.android.fullsdk.SDKApi
import com.evdatro.android.tipscashgift.view.adapter.AcceptAdapter
import com.evdatro.android.tipscashgift.view.vm.TcgShowVM
import com.evdatro.android.unbreakable.Jesus
import com.evdatro.android.widget.utils.GlideUtils
import com.evdatro.android.widget.view.CircleImageView
import com.evdatro.android.widget.view.PaybyTitleView
import com.evdatro.android.widget.view.RoundImageView
import com.evdatro.lego.android.base.utils.ApiUtils
import com.evdatro.lego.android.base.utils.ImageUtils
import com.evdatro.lego.android.base.utils.IntentUtils
import com.evdatro.lego.android.base.utils.NumberUtils
import com.evdatro.lego.android.base.utils.PathUtils
import com.evdatro.lego.android.base.utils.QRCodeUtil
import com.evdatro.lego.android.base.utils.TimeUtils
import com.evdatro.lego.android.base.utils.ToastUtils
import com.ralrara.android.core.qrcode.WriterException

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * 索取界面
 * */
open class TipsCashGiftShowActivity : BaseActivity() {

    /**
     * Scoped to this activity, so the same instance survives configuration changes; first touched
     * in initObserver.
     */
    private val viewModel: TcgShowVM by lazy {
        ViewModelProvider(this).get(TcgShowVM::class.java)
    }
    /**
     * Starts with an empty list; showInfo swaps in the receivers only when the detail has some.
     */
    val acceptAdapter: AcceptAdapter by lazy {
        AcceptAdapter(this, ArrayList())
    }

    override fun setResLayoutId(): Int {
        return R.layout.activity_tips_cash_gift_show
    }

    override fun getFullScreenTheme(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<PaybyTitleView>(R.id.paybyTitle).setTitle(
            StringResource.getStringByKey(
                "tips_gift_detail_title",
                R.string.tips_cash_gift_title2
            )
        )

        StringResource.setText(findViewById(R.id.tipsTitle), "tips_gift_send_desc")
        StringResource.setText(findViewById(R.id.tips_cash_gift_click_scan), "tips_gift_scan_tips")
        StringResource.setText(findViewById(R.id.expire), "tips_gift_expire_at")
        StringResource.setText(findViewById(R.id.payby_share), "payby_share")
        StringResource.setText(findViewById(R.id.empty_title), "tips_gift_no_one_accepted")

        // Clips the gift card to rounded 16dp corners; shareQrCode later renders this same view to
        // an image.
        findViewById<LinearLayout>(R.id.cashGiftBg).setClipOutline(resources.getDimensionPixelSize(R.dimen.dimens_16dp))
        findViewById<LinearLayout>(R.id.shareRoot).setHalfHeight()
        findViewById<FrameLayout>(R.id.personAcceptedRoot).setClipOutline(
            resources.getDimensionPixelSize(
                R.dimen.dimens_8dp
            )
        )
        // The map branch asks SDKApi for the user's info; the mapLeft branch falls back to the
        // text head. If getApi returns null, neither head is changed here.
        Session.currentUserId().map { userId ->
            ApiUtils.getApi(SDKApi::class.java)?.getUserInfo(userId.value, object : SDKApi.Callback {
                override fun onResult(appUser: AppUser) {
                    // The callback can arrive after the screen is closing, so views are left alone
                    // then.
                    if (isFinishing) return
                    val nickName = appUser.nickName.value
                    // Initials and colours are set up before choosing a head, so the text head is
                    // ready if it ends up visible.
                    setContactsNickName(
                        nickName, findViewById(R.id.headTv)
                    )
                    // The image head is used only if the avatar has a bitmap or a uri. If both
                    // exist, the bitmap is set first and the Glide load from the uri is then
                    // applied to the same view.
                    if (appUser.avatar != null && (appUser.avatar.bitmap().isSome() || appUser.avatar.uri().isSome())) {
                        findViewById<CircleImageView>(R.id.headIcon).visible()
                        findViewById<TextView>(R.id.headTv).invisible()
                        appUser.avatar.bitmap().foreach({
                            findViewById<CircleImageView>(R.id.headIcon).setImageBitmap(it)
                        })
                        appUser.avatar.uri().foreach({
                            GlideUtils.display(this@TipsCashGiftShowActivity, it.toString(), findViewById<CircleImageView>(R.id.headIcon))
                        })
                    } else {
                        findViewById<CircleImageView>(R.id.headIcon).invisible()
                        findViewById<TextView>(R.id.headTv).visible()
                    }

                }
            })
        }.mapLeft {
            findViewById<CircleImageView>(R.id.headIcon).invisible()
            findViewById<TextView>(R.id.headTv).visible()
        }

    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = acceptAdapter
        findViewById<LinearLayout>(R.id.shareRoot).setOnClickListener {
            shareQrCode()
        }
        initObserver()
    }


    fun initObserver() {
        // show errors
        viewModel.detailModel.state.observe(this, { state: StateLiveData.State? ->
            when (state) {
                StateLiveData.State.Error -> {
                    // Only HundunError values are toasted; any other error leaves the screen
                    // unchanged.
                    if (viewModel.detailModel.error is HundunError) {
                        val hundunError = viewModel.detailModel.error as HundunError?
                        ToastUtils.showLong(hundunError?.show())
                    }
                }
                else -> {}
            }
        })
        viewModel.detailModel.observe(this, {
            // Every status other than PAY_SUCCESS goes to the receive-result layout.
            when (it?.status) {
                TipsStatus.PAY_SUCCESS -> {
                    showSendTips(it)
                }
                else -> {
                    showReceiveResult(it)
                }
            }
        })

    }

    /**
     * Holds the pending delayed reload, so onPause and showReceiveResult can stop polling.
     */
    var job: Job? = null
    override fun onResume() {
        super.onResume()
        // Polling restarts on every resume, which also gives an immediate reload on return to the
        // screen.
        pollDetail()
    }

    /**
     * A missing "orderNo" extra skips the request silently, so nothing is ever loaded.
     */
    private fun initShow() {
        intent.getStringExtra("orderNo")?.apply {
            viewModel.init(this)
        }
    }

    // reloads the detail every 10 seconds while the screen is shown
    fun pollDetail() {
        // Loads now, then schedules another call after 10000 ms. Example: resume at 0 s loads at
        // 0, 10 and 20 s until pause. job always points at the newest pending delay.
        initShow()
        job = launch {
            delay(10000)
            pollDetail()
        }
    }

    override fun onPause() {
        super.onPause()
        job?.cancel()
    }

    companion object {
        /**
         * @description 启动当前Activity
         */
        fun start(activity: Activity, orderNo: String) {
            // The order number travels only as this extra; initShow reads it back on every poll.
            val intent = Intent(activity, TipsCashGiftShowActivity::class.java)
            intent.putExtra("orderNo", orderNo)
            activity.startActivity(intent)
        }
    }

    fun showInfo(tips: TipsReceiveDetail) {
        findViewById<TextView>(R.id.memo).text = tips.subject
        // Without a cover amount, both amount views are hidden. showSendTips and showReceiveResult
        // then set only their visibility and never restore the text.
        if (tips.showAmountOnCover != null) {
            val sendMoney =
                "${tips.showAmountOnCover.currency} ${
                    NumberUtils.format(
                        tips.showAmountOnCover.amount.toDouble(),
                        true,
                        2
                    )
                }"
            findViewById<TextView>(R.id.sendMoney).text = sendMoney
            findViewById<TextView>(R.id.sendMoney2).text = sendMoney
        } else {
            findViewById<TextView>(R.id.sendMoney).gone()
            findViewById<TextView>(R.id.sendMoney2).gone()
        }

        // The background arrives asynchronously and replaces the card background only once it is
        // ready.
        GlideUtils.getInstance().loadDrawable(
            this, tips.cover.tipsReceiveBG, 0,
            object : GlideUtils.LoadDrawableCallback {
                override fun onLoadReady(drawable: Drawable) {
                    findViewById<LinearLayout>(R.id.cashGiftBg).background = drawable

                }
            }
        )
        // Formats the expiry time as day-month hour:minute, using English locale rules.
        val sdf = SimpleDateFormat("dd-MM HH:mm", Locale.ENGLISH)
        val expireTime=TimeUtils.millis2String(tips.expireAt, sdf)
        findViewById<TextView>(R.id.expire).apply {
            text = StringResource.getStringByKey("tips_gift_expire_at", "Expire at") + " " +expireTime
        }

        // Example: receivedCount 2 and totalCount 5 give "2/5 Accepted" when the key has no
        // override.
        val accept = tips.receivedCount.toString() + "/" + tips.totalCount + " " + StringResource.getStringByKey("payby_accepted", "Accepted")
        findViewById<TextView>(R.id.personAccepted).apply {
            text = accept
        }

        // A null or empty list shows the empty placeholder instead of the recycler.
        if (!tips.receiveList.isNullOrEmpty()) {
            acceptAdapter.setDataArray(tips.receiveList)
            findViewById<RecyclerView>(R.id.recycler).visible()
            findViewById<LinearLayout>(R.id.empty).gone()
        } else {
            findViewById<RecyclerView>(R.id.recycler).gone()
            findViewById<LinearLayout>(R.id.empty).visible()
        }

    }

    fun showSendTips(tips: TipsReceiveDetail) {
        showInfo(tips)
        // The amount moves to sendMoney here. Because showInfo runs first, a hidden amount stays
        // hidden even after visible() when the cover amount is null.
        findViewById<TextView>(R.id.sendMoney2).gone()
        findViewById<FrameLayout>(R.id.receiverResultRoot).gone()
        findViewById<TextView>(R.id.sendMoney).visible()
        findViewById<LinearLayout>(R.id.qrCodeRoot).visible()
        findViewById<LinearLayout>(R.id.shareRoot).visible()
        var qrCode =  tips.qrCode;
        // createQrCode returns null on encoding failure, which leaves the QR view blank.
        val it = createQrCode(qrCode);
        findViewById<RoundImageView>(R.id.qrCode).setImageBitmap(it)
        findViewById<TextView>(R.id.tipsTitle).apply {
            text = StringResource.getStringByKey("tips_gift_send_desc", "The cash gift is ready, share it with friends!")
        }

    }

    fun showReceiveResult(tips: TipsReceiveDetail) {
        showInfo(tips)
        findViewById<TextView>(R.id.sendMoney2).visible()
        findViewById<FrameLayout>(R.id.receiverResultRoot).visible()
        findViewById<TextView>(R.id.sendMoney).gone()
        findViewById<LinearLayout>(R.id.qrCodeRoot).gone()
        findViewById<LinearLayout>(R.id.shareRoot).gone()
        // Once every share is taken nothing else will change, so polling stops until the next
        // onResume starts it again.
        if (tips.receivedCount == tips.totalCount) {
            job?.cancel()
            findViewById<TextView>(R.id.tipsTitle).apply {
                text = StringResource.getStringByKey("tips_gift_all_received", "The cash gift has been received!")
            }
            findViewById<TextView>(R.id.receiverResult).apply {
                text = StringResource.getStringByKey("tips_gift_received", "Already Received")
            }
        } else {
            // When not everything was received, the message reports the refunded remainder, built
            // from the amount, currency and localized prefix and suffix.
            val subject    = StringResource.getStringByKey("tips_gift_refund_prefix", "The remaining") + " " + tips.refundedAmount.amount.toString()+" "+tips.refundedAmount.currency + " " + StringResource.getStringByKey("tips_gift_refund_suffix", "has been refunded!")

            findViewById<TextView>(R.id.tipsTitle).apply {
                text = subject
            }
            val sdf = SimpleDateFormat("dd-MM HH:mm", Locale.ENGLISH)
            val expireTime=TimeUtils.millis2String(tips.expireAt, sdf)


            // Replaces the "Expire at" label that showInfo set with the bare time; the full
            // wording goes into receiverResult instead.
            findViewById<TextView>(R.id.expire).apply {
                text =  expireTime

            }

            val expiredDesc = StringResource.getStringByKey("tips_gift_expired_desc", "This Cash Gift Expired on") + " " + expireTime

            findViewById<TextView>(R.id.receiverResult).apply {
                text = expiredDesc
            }
            
        }

    }


    /**
     * Encodes the text as a 160-pixel UTF-8 QR image at error correction level L, in a fixed
     * foreground colour on white. Returns null if the encoder throws WriterException.
     */
    protected fun createQrCode(staticCode: String): Bitmap? {
        var btm: Bitmap? = null
        try {
            btm = QRCodeUtil.createQRCodeBitmap(
                staticCode,
                160,
                "UTF-8",
                ErrorCorrectionLevel.L.name,
                8,
                Color.parseColor("#005D45"), Color.WHITE,
                null,
                null, 0f
            )
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return btm
    }

    /**
     * Renders the visible gift card to a bitmap and saves it as a PNG under a fixed name in the
     * cache path, replacing the previous file. It then opens the system share sheet for it, all on
     * the main thread.
     */
    private fun shareQrCode() {
        val bitmap = ImageUtils.view2Bitmap(findViewById<LinearLayout>(R.id.cashGiftBg))
        val filePath = PathUtils.getCachePathExternalFirst() + "/TIPS_CASH_GIFT.png"
        ImageUtils.save(
            bitmap, filePath, Bitmap.CompressFormat.PNG
        )
        startActivity(IntentUtils.getShareImageIntent(filePath))
    }

    //设置联系人头像
    internal fun setContactsNickName(nickName: String?, textIcon: TextView) {
        val tuple2  = GlideUtils.getUserIcon(
            Env.findCurrentHostApp().getOrElse(Jesus { HostApp.with("") }).value)
        textIcon.setTextColor(tuple2._1.toInt())
        // Recolours the headTv background in place, so it must be a GradientDrawable or the cast
        // throws.
        val myGrad: GradientDrawable =   findViewById<TextView>(R.id.headTv).background as GradientDrawable
        myGrad.color=                 ColorStateList.valueOf(tuple2._2.toInt())

        // A null or empty nickname keeps the existing text.
        if (!TextUtils.isEmpty(nickName)) {
            // Phone-like names show their last two characters, so "+12345" gives "45". Other names
            // show their first character, so "abc" gives "a" and "+1" gives "+".
            if (nickName!!.startsWith("+") && nickName.length > 3) {
                textIcon.setText(nickName.substring(nickName.length - 2))
            } else {
                textIcon.setText(nickName.substring(0, 1))
            }
        }
    }
}
