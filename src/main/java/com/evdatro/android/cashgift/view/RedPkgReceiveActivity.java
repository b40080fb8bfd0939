/*
 * Shows a cash-gift receive dialog that reads the gift's check result, cover data and sender from
 * the launching intent and renders one of its states: refunded, fully claimed, claimable, or
 * already received. Tapping open builds a receive request, sends it through the presenter and
 * spins the open button until a presenter callback arrives. A successful response leads to the
 * detail screen or, when intercepted, to a limit screen. A failure leads to a fully-claimed state
 * or an error dialog. The static CashGiftManager.cashGiftCallback is shared state: every notify
 * helper calls it and then clears it, and finish and back also clear it, so the host hears at most
 * one outcome. Texts come from the page-dyn delegate by path key, with local string resources as
 * fallback.
 */
package com.evdatro.android.cashgift.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.cashgift.domain.entity.CashGiftMoney;
import com.evdatro.android.cashgift.domain.entity.CoverInfoBean;
import com.evdatro.android.cashgift.domain.entity.RedPacketResult;
import com.evdatro.android.cashgift.domain.service.ApplicationService;
import com.evdatro.android.cashgift.domain.value.NotifyParam;
import com.evdatro.android.cashgift.domain.value.RedPkgCheckBean;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveBean;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveRequest;
import com.evdatro.android.cashgift.domain.value.ReturnStatus;
import com.evdatro.android.cashgift.presenter.RedPkgReceivePresent;
import com.evdatro.android.cashgift.view.internal.AwardRotateAnimation;
import com.evdatro.android.cashgift.view.internal.Utility;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.KYCInitEvent;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as the presenter's view, so receive results arrive through onRedPkgReceiveSuccess and
 * onRedPkgReceiveFailure, and as a PageDyn page, so the delegate can push texts into
 * updateUIElements.
 */
public class RedPkgReceiveActivity extends BaseActivity implements View.OnClickListener, RedPkgReceivePresent.View, PageDyn {

    private static final String TAG = "RedPkgReceiveActivity";
    /**
     * Null until initView calls initPresenter, so openRedPkg relies on the view having been
     * initialised first.
     */
    RedPkgReceivePresent redPkgReceivePresent = null;
    //领取红包
    CircleImageView redPkgReceiveIv;
    TextView redPkgFromTv;
    TextView redPkgSubjectTv;
    TextView redPkgReceiveOpenTv;
    TextView redPkgReceiveNotifyTv;
    RelativeLayout redPkgDialogRl;

    /**
     * Set only when a receive response has isAutoExchange equal to "Y", and handed to the detail
     * page as the AUTO_TO_GP and AUTO_TO_GP_MSG extras.
     */
    boolean isAutoToGp;
    String autoMsg;

    /**
     * getStringByKey returns the delegate's text for a path key, or the given local string when it
     * has none.
     */
    PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    private final Gson gson = new Gson();

    /**
     * Kept as a field so an intercepted receive can pass the same request on to the limit screen.
     */
    RedPkgReceiveRequest redPkgReceiveRequest;
    /**
     * Raw JSON from the intent; parsed into notifyParamBean and also forwarded unchanged to the
     * detail page.
     */
    private String mNotifyParam;
    /**
     * Trade number of the gift being opened, as opposed to outTradeNo, which is generated anew for
     * each open attempt and reported back in the success result.
     */
    private String sentOutTradeNo;

    /**
     * True only when a current session user exists and equals the payer; it decides whether the
     * detail link is shown in the refund and claimable states.
     */
    private boolean fromMe;
    private String groupId;
    private int groupMember;
    private NotifyParam notifyParamBean;
    /**
     * Cover URLs from the notify param; stays null when the param is empty or malformed, and then
     * bundled drawables are used as backgrounds.
     */
    private CoverInfoBean redPkgUrlsBean;
    private String outTradeNo;
    private AwardRotateAnimation rotateAnimation;
    private TextView receiveDetailTv;
    private LinearLayout red_pkg_receive_detail_root;

    @Override
    protected int setResLayoutId() {
        return R.layout.red_pkg_receive_dialog_aty;
    }

    @Override
    protected void setCustomPendingTransition() {
        super.setCustomPendingTransition();
        overridePendingTransition(R.anim.widget_dialog_fade_in, R.anim.widget_dialog_fade_out);
    }

    @Override
    protected void setCustomFinishTransition() {
        super.setCustomFinishTransition();
        overridePendingTransition(R.anim.widget_act_left_enter, R.anim.widget_dialog_fade_out);
    }

    protected void initPresenter() {
        ApplicationService service = ApplicationService.builder().build();
        redPkgReceivePresent = new RedPkgReceivePresent(service, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initPresenter();

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // portrait is not forced on API 26
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        redPkgReceiveIv = findViewById(R.id.red_pkg_receive_iv);
        redPkgFromTv = findViewById(R.id.red_pkg_from_txt);
        redPkgSubjectTv = findViewById(R.id.red_pkg_subject_tv);
        redPkgReceiveOpenTv = findViewById(R.id.red_pkg_receive_open_tv);
        redPkgReceiveNotifyTv = findViewById(R.id.red_pkg_receive_notify_tv);
        redPkgReceiveOpenTv.setOnClickListener(this);

        receiveDetailTv = findViewById(R.id.red_pkg_receive_detail);
        red_pkg_receive_detail_root = findViewById(R.id.red_pkg_receive_detail_root);
        receiveDetailTv.setOnClickListener(this);

        findViewById(R.id.red_pkg_receive_close_ll).setOnClickListener(this);
        redPkgDialogRl = findViewById(R.id.red_pkg_dialog_rl);

        // Runs after the views are bound, since updateUIElements writes into the open button and
        // the detail link.
        pageDynDelegate.onCreate(this);
    }

    @Override
    protected void initData() {
        Intent mintent = getIntent();
        RedPkgCheckBean redPkgCheckBean = mintent.getParcelableExtra("intent_red_pkg_check_bean");
        sentOutTradeNo = mintent.getStringExtra("intent_sent_out_trade_no");
        groupId = mintent.getStringExtra("intent_group_id");
        // Defaults to 0 when the extra is absent.
        groupMember = mintent.getIntExtra("intent_group_member", 0);
        mNotifyParam = mintent.getStringExtra("intent_transfer_notifyparam");

        //no data, return
        if (redPkgCheckBean == null) {
            return;
        }
        // Must run before showRedPkgView, which reads redPkgUrlsBean to choose the background.
        obtainCashGiftBackground();
        showRedPkgView(redPkgCheckBean);
        getUserInfo(redPkgCheckBean.payerUid);
    }

    /**
     * 获取红包背景图
     */
    private void obtainCashGiftBackground() {
        // On a syntax error notifyParamBean keeps its previous value, which is null here, and both
        // fields stay unset.
        if (!TextUtils.isEmpty(mNotifyParam)) {
            try {
                notifyParamBean = gson.fromJson(mNotifyParam, NotifyParam.class);
                if (notifyParamBean != null && notifyParamBean.redPkgUrls != null) {
                    redPkgUrlsBean = notifyParamBean.redPkgUrls;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so one tap cannot send two receive requests.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.red_pkg_receive_open_tv) {
            openRedPkg();
        } else if (id == R.id.red_pkg_receive_detail) {
            performJump2DetailPage();
        } else if (id == R.id.red_pkg_receive_close_ll) {
            finish();
        }
    }

    private void openRedPkg() {
        // A fresh request and trade number are built on each tap, so a retry after an error uses a
        // new receiveOutTradeNo.
        redPkgReceiveRequest = new RedPkgReceiveRequest();
        redPkgReceiveRequest.outTradeNo = sentOutTradeNo;
        outTradeNo = Utility.createTradeNo();
        redPkgReceiveRequest.receiveOutTradeNo = outTradeNo;
        redPkgReceiveRequest.ticket = groupId;

        // Cover URLs are removed from the bean before it is serialised, so they are not sent with
        // the request; redPkgUrlsBean still holds them for later background changes.
        if (notifyParamBean != null) {
            notifyParamBean.redPkgUrls = null;
        }
        // When notifyParamBean is null, Gson serialises it as the string "null".
        redPkgReceiveRequest.notifyParam = gson.toJson(notifyParamBean);
        redPkgReceivePresent.redPkgReceiveRequest(redPkgReceiveRequest);
        // Started after the request is handed to the presenter; both presenter callbacks stop it
        // first.
        playAnimation();
    }

    /**
     * 播放
     */
    private void playAnimation() {
        rotateAnimation = new AwardRotateAnimation();
        // Repeats with no end, so the button spins until stopAnimation cancels it.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        redPkgReceiveOpenTv.startAnimation(rotateAnimation);
    }

    /**
     * 停止
     */
    private void stopAnimation() {
        // Null when no open attempt has been made.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    @Override
    public void onRedPkgReceiveSuccess(RedPkgReceiveBean receiveBean) {
        stopAnimation();
        // returnStatus is compared with the enum constant's name. The limit screen gets a copy of
        // the contents list, the request and the group id, and the callback registered below
        // handles what the user does there.
        if (ReturnStatus.intercept.name().equals(receiveBean.returnStatus)) {
            //拦截
            CashGiftReceiveLimitActivity.startReceiveLimitActivity(RedPkgReceiveActivity.this,
                    receiveBean.iconUrl, receiveBean.returnMsg, new ArrayList<>(receiveBean.contents),
                    redPkgReceiveRequest, groupId);
            CashGiftReceiveLimitActivity.setActionCallback(new CashGiftReceiveLimitActivity.ActionCallback() {
                @Override
                public void cancel() {
                    // Closing the limit screen also closes this dialog; finish clears the host
                    // callback without reporting.
                    finish();
                }

                @Override
                public void toKyc() {
                    EVBus.getInstance().publish(new KYCInitEvent());
                }

                @Override
                public void onRedPkgReceiveSuccess(RedPkgReceiveBean receiveBean) {
                    // In the limit path the host is notified first and the auto-exchange flags are
                    // set before the jump, so the detail intent carries them.
                    notifyClientReceiveSuccess(receiveBean);
                    if ("Y".equals(receiveBean.isAutoExchange)) {
                        isAutoToGp = true;
                        autoMsg = receiveBean.autoExchangeTips;
                    }
                    performJump2DetailPage();
                }
            });
        } else {
            //领取成功，不拦截
            if ("Y".equals(receiveBean.isAutoExchange)) {
                isAutoToGp = true;
                autoMsg = receiveBean.autoExchangeTips;
            }
            notifyClientReceiveSuccess(receiveBean);
            //跳转红包详情界面
            performJump2DetailPage();
        }
    }

    /**
     * Reports the claimed amount, its currency and this attempt's trade number. It reads
     * receiveBean.rushMoney without a null check, and clears the callback so no second outcome is
     * sent.
     */
    private void notifyClientReceiveSuccess(RedPkgReceiveBean receiveBean) {
        //领取红包成功后给上层返回
        if (CashGiftManager.cashGiftCallback != null) {
            RedPacketResult redPacketResult = new RedPacketResult();

            CashGiftMoney cashGiftMoney = new CashGiftMoney();
            cashGiftMoney.amount = receiveBean.rushMoney.amount;
            cashGiftMoney.current = receiveBean.rushMoney.currencyCode;

            redPacketResult.amount = cashGiftMoney;
            redPacketResult.tradeNo = outTradeNo;
            CashGiftManager.cashGiftCallback.onRedPacketResultSuccess(redPacketResult);
            CashGiftManager.cashGiftCallback = null;
        }
    }

    @Override
    public void onRedPkgReceiveFailure(ModelError error) {
        stopAnimation();
        // A null error only stops the spin, leaving the open button visible for another try.
        if (error == null) {
            return;
        }
        // The code is compared as a string, whatever its numeric type. This one switches the
        // dialog into the same state a COMPLETE status shows, including the host notification.
        if ("67019".equals(String.valueOf(error.code))) {
            redPkgReceiveOpenTv.setVisibility(View.GONE);
            redPkgReceiveNotifyTv.setVisibility(View.VISIBLE);

            String completeNotify = pageDynDelegate.getStringByKey("/sdk/cashGift/receive/complete", getString(R.string.red_pkg_compele_notify));
            redPkgReceiveNotifyTv.setText(completeNotify);
            //领完
            receiveDetailTv.setVisibility(View.VISIBLE);
            receiveDetailTv.setClickable(true);
            red_pkg_receive_detail_root.setVisibility(View.VISIBLE);
            // Falls back to the bundled inactive drawable only when no cover data exists; an empty
            // inactive URL leaves the background unchanged.
            if (redPkgUrlsBean != null) {
                setRedPkgBackground(redPkgUrlsBean.receiveCashGiftInactive);
            } else {
                redPkgDialogRl.setBackground(getDrawable(R.drawable.cash_gift_inactive_bg));
            }

            notifyClientRedPacketRushAll();
        } else {
            // Message with the trace code in parentheses, or "()" when there is none. Dismissing
            // reports the failure to the host, then closes the dialog.
            DialogUtils.showDialog(RedPkgReceiveActivity.this, error.message + "(" + error.traceCode.getOrElse(() -> "") + ")",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CashGiftManager.cashGiftCallback != null) {
                                CashGiftManager.cashGiftCallback.onRdePacketResultFailure(error);
                                CashGiftManager.cashGiftCallback = null;
                            }
                            finish();
                        }
                    });
        }
    }


    /**
     * Passes the gift's trade number, not this attempt's. finish clears the host callback, so any
     * notify call has to come before this method.
     */
    private void performJump2DetailPage() {
        Intent mIntent = new Intent(RedPkgReceiveActivity.this, RedPkgDetailActivity.class);
        mIntent.putExtra("intent_out_trade_no", sentOutTradeNo);
        mIntent.putExtra("intent_transfer_notifyparam", mNotifyParam);
        mIntent.putExtra("AUTO_TO_GP", isAutoToGp);
        mIntent.putExtra("AUTO_TO_GP_MSG", autoMsg);
        startActivity(mIntent);
        finish();
    }

    private void showRedPkgView(RedPkgCheckBean redPkgCheckBean) {
        // fromMe stays false when there is no current user, which hides the detail link in the
        // refund and claimable states.
        Session.currentUserId().rightValue().foreach(currentUserId -> fromMe = currentUserId.value.equals(redPkgCheckBean.payerUid));

        String redPkgStatus = redPkgCheckBean.redPkgStatus;
        String subject = redPkgCheckBean.subject;
        long expireTime = redPkgCheckBean.expireTime;
        if (!TextUtils.isEmpty(subject)) {
            Utility.setTextTypeFace(this, redPkgSubjectTv);
            redPkgSubjectTv.setText(subject);
        }

        // Refunded: the expiry time is formatted as day-month and 24-hour time in the device time
        // zone, for example "05-03 14:30", and inserted into the refund text's format specifier.
        if ("REFUND".equals(redPkgStatus)) {
            //红包退还，不可领取
            redPkgReceiveOpenTv.setVisibility(View.GONE);
            redPkgReceiveNotifyTv.setVisibility(View.VISIBLE);

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM HH:mm", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(expireTime);
            String s = pageDynDelegate.getStringByKey("/sdk/cashGift/receive/refund", getString(R.string.red_pkg_refund_notify));
            String notifyText = String.format(s, sdf.format(calendar.getTime()));
            redPkgReceiveNotifyTv.setText(notifyText);

            // Only the sender sees the detail link for a refunded gift.
            showViewDetail(fromMe);

            notifyClientRedPacketRefund(redPkgCheckBean);
            if (redPkgUrlsBean != null) {
                setRedPkgBackground(redPkgUrlsBean.receiveCashGiftInactive);
            } else {
                redPkgDialogRl.setBackground(getDrawable(R.drawable.cash_gift_inactive_bg));
            }
        } else if ("COMPLETE".equals(redPkgStatus)) {
            //领取结束
            redPkgReceiveOpenTv.setVisibility(View.GONE);
            redPkgReceiveNotifyTv.setVisibility(View.VISIBLE);

            String completeNotify = pageDynDelegate.getStringByKey("/sdk/cashGift/receive/complete", getString(R.string.red_pkg_compele_notify));
            redPkgReceiveNotifyTv.setText(completeNotify);
            receiveDetailTv.setVisibility(View.VISIBLE);
            red_pkg_receive_detail_root.setVisibility(View.VISIBLE);
            receiveDetailTv.setClickable(true);

            notifyClientRedPacketRushAll();
            if (redPkgUrlsBean != null) {
                setRedPkgBackground(redPkgUrlsBean.receiveCashGiftInactive);
            } else {
                redPkgDialogRl.setBackground(getDrawable(R.drawable.cash_gift_inactive_bg));
            }
        } else if ("PAY_SUCCESS".equals(redPkgStatus)) {
            //还可以领取
            if ("false".equals(redPkgCheckBean.isReceived)) {
                redPkgReceiveOpenTv.setVisibility(View.VISIBLE);
                redPkgReceiveNotifyTv.setVisibility(View.GONE);
                showViewDetail(fromMe);
                // Unlike the inactive branches, an empty active URL falls back to the bundled
                // drawable here.
                if (redPkgUrlsBean != null && !TextUtils.isEmpty(redPkgUrlsBean.receiveCashGiftActive)) {
                    setRedPkgBackground(redPkgUrlsBean.receiveCashGiftActive);
                } else {
                    redPkgDialogRl.setBackground(getDrawable(R.drawable.cash_gift_bg));
                }
            } else {
                // notify before leaving: finish() clears the callback
                notifyClientRedPacketHasBeenReceived();
                performJump2DetailPage();
            }
        }
    }

    /**
     * Loads asynchronously; an empty URL returns at once and leaves the current background
     * unchanged.
     */
    private void setRedPkgBackground(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return;
        }
        Glide.with(this).asBitmap().load(urlString).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                redPkgDialogRl.setBackground(bitmapDrawable);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed load always uses the active drawable, even when an inactive cover was
                // requested.
                redPkgDialogRl.setBackground(getDrawable(R.drawable.cash_gift_bg));
            }
        });
    }

    /**
     * Each of these notify helpers reports to the host only if a callback is still registered,
     * then clears it, so later outcomes go unreported.
     */
    private void notifyClientRedPacketRefund(RedPkgCheckBean redPkgCheckBean) {
        if (CashGiftManager.cashGiftCallback != null) {
            CashGiftManager.cashGiftCallback.onRedPacketRequestComplete(redPkgCheckBean);
            CashGiftManager.cashGiftCallback = null;
        }
    }

    private void notifyClientRedPacketRushAll() {
        if (CashGiftManager.cashGiftCallback != null) {
            CashGiftManager.cashGiftCallback.onRedPacketRushAll();
            CashGiftManager.cashGiftCallback = null;
        }
    }

    private void notifyClientRedPacketHasBeenReceived() {
        if (CashGiftManager.cashGiftCallback != null) {
            CashGiftManager.cashGiftCallback.onRedPacketHasBeenReceived();
            CashGiftManager.cashGiftCallback = null;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the link's space in the layout, so the dialog's size does
     * not change with the viewer.
     */
    private void showViewDetail(boolean fromMe) {
        if (fromMe) {
            receiveDetailTv.setVisibility(View.VISIBLE);
            red_pkg_receive_detail_root.setVisibility(View.VISIBLE);
            receiveDetailTv.setClickable(true);
        } else {
            receiveDetailTv.setClickable(false);
            receiveDetailTv.setVisibility(View.INVISIBLE);
            red_pkg_receive_detail_root.setVisibility(View.INVISIBLE);
        }
    }

    private void getUserInfo(String userId) {
        UID uid = UID.with(userId);
        // Views are only touched on the UI thread, and not once the screen is destroyed (it leaves
        // at once for a gift already received), as Glide refuses a destroyed activity. A null user
        // falls back to the default portrait and a sender line without a name.
        PBFullSDK.getInstance().getUserInfo(uid, user -> { // 获取用户头像、昵称信息
            runOnUiThread(() -> {
                if (isDestroyed()) {
                    return;
                }
                // The sender line is the "from" text, a line break, then the nickname, for example
                // "From\n<nickname>"; without a nickname the second line is empty.
                String mFrom = pageDynDelegate.getStringByKey("/sdk/cashGift/receive/from", getString(R.string.red_pkg_from));
                if (user == null) {
                    redPkgReceiveIv.setImageResource(R.drawable.red_pkg_portrait_default);
                    redPkgFromTv.setText(mFrom + "\n");
                    return;
                }

                // When the avatar has both a URI and a bitmap, the bitmap is set at once and the
                // Glide load may replace it when it completes.
                if (user.avatar != null) {
                    user.avatar.uri().foreach(uri -> Glide.with(this).load(uri).into(redPkgReceiveIv));
                    user.avatar.bitmap().foreach(bitmap -> redPkgReceiveIv.setImageBitmap(bitmap));
                } else {
                    redPkgReceiveIv.setImageResource(R.drawable.red_pkg_portrait_default);
                }

                if (user.nickName != null) {
                    String fromText = String.format(mFrom + "\n" + "%s", user.nickName.value);
                    redPkgFromTv.setText(fromText);
                } else {
                    redPkgFromTv.setText(mFrom + "\n");
                }
            });
        });
    }

    /**
     * Clearing here means any outcome has to be reported before finish; after that the host
     * callback is gone.
     */
    @Override
    public void finish() {
        CashGiftManager.cashGiftCallback = null;
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving by back press also drops the callback without reporting any result.
        CashGiftManager.cashGiftCallback = null;
        super.onBackPressed();
    }

    @Override
    public PageID pageId() {
        // Path prefix shared by every text key used on this screen.
        return PageID.with("/sdk/cashGift/receive");
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only the success side is applied; a failed load or a missing key leaves the layout's own
        // text in place.
        result.rightValue().foreach(staticUIElement -> {
            staticUIElement.elementOfKey("/sdk/cashGift/receive/open").foreach(str -> redPkgReceiveOpenTv.setText(str));
            staticUIElement.elementOfKey("view_details").foreach(str -> receiveDetailTv.setText(str));
        });
    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }
}
