/*
 * Drives the home screen's top bar: it tints the logo from a CMS brand colour, shows the signed-in
 * user's avatar, and shows a rolling notification ticker. On each visibility change to visible, it
 * fetches notice tips on an IO thread and reloads the avatar. While attached, it also refetches
 * notice tips on every push-message event. Fetched tips flow through onNoticeTip and setMsg into
 * msgList and the ticker, and showNotifyAnim reveals the area with a looping bell animation.
 * Opening the message centre collapses the area again. After first layout, the avatar is
 * registered with a GuideViewListener host for a guide overlay when the host asks for one.
 */
package com.evdatro.android.module.cms.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.events.domain.event.capctrl.PushMessageEvent;
import com.evdatro.android.fullsdk.AppUser;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.message.NoticeTip;
import com.evdatro.android.module.cms.view.GuideViewListener;
import com.evdatro.android.module.cms.view.MessageCenterActivity;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.module.cms.view.countly.CmsBuryingPoint;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.session.Session;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.guide.LayoutStyle;
import com.evdatro.android.widget.guide.style.CenterBottomStyle;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.StatusBarUtil;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.view.VerticalTextview;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ScreenUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.evdatro.lego.android.base.utils.ViewUtils;
import com.evdatro.lego.android.base.utils.oneclick.AntiShake;

import java.util.ArrayList;
import java.util.List;

public class HomeTitleBarView extends BaseCmsView<HomeTitleBarView.UiDate, HomeTitleBarView.Attributes> {
    public static final String TYPE = "HomeTitleBar";
    private FrameLayout homeTitleRoot;
    private PaybyIconfontTextView homeTitleLogo;
    private LottieAnimationView notifyIcon;
    private VerticalTextview notifyInfo;
    private LinearLayout notifyRoot;
    private LinearLayout notifyShowRoot;
    private ImageView notifyTip;
    private ImageView image_avatar;
    private ViewGroup layout_avatar;
    private SubscriptionID pushSubscriptionID;
    /**
     * Backing list handed to the ticker; it is cleared and refilled rather than replaced, so the
     * ticker keeps the same list instance.
     */
    private ArrayList<String> msgList = new ArrayList<>();

    public HomeTitleBarView(@NonNull Context context) {
        this(context, null);
    }

    public HomeTitleBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTitleBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.home_title_bar_view, this);
        initView();
    }

    @Override
    public void updateUi(UiDate layoutDate) {
        if (!TextUtils.isEmpty(layoutDate.attributes.brandColor)) {
            // Color.parseColor throws IllegalArgumentException on strings it cannot read, such as
            // a colour name it does not know; valid input looks like "#FF6600".
            homeTitleLogo.setTextColor(Color.parseColor(layoutDate.attributes.brandColor));
        }
        setBackground(homeTitleRoot);
    }

    private void initView() {
        homeTitleRoot = findViewById(R.id.home_title_root);
        // Top padding equal to the status bar height keeps the bar's content below the system
        // status bar.
        homeTitleRoot.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        homeTitleLogo = findViewById(R.id.home_title_logo);
        notifyIcon = findViewById(R.id.notify_icon);
        notifyShowRoot = findViewById(R.id.notify_show_root);
        notifyInfo = findViewById(R.id.notify_info);
        notifyRoot = findViewById(R.id.notify_root);
        notifyTip = findViewById(R.id.iv_tips);
        image_avatar = findViewById(R.id.image_avatar);
        notifyInfo.setText(12, 0, getContext().getResources().getColor(R.color.widget_white)); //设置属性
        notifyInfo.setTextStillTime(3000); //设置停留时长间隔
        notifyInfo.setAnimTime(300);//设置进入和退出的时间间隔
        notifyRoot.setOnClickListener(v -> {
            startMsgCenter();
        });
        notifyInfo.setOnItemClickListener(position -> {
            startMsgCenter();
        });
        layout_avatar = findViewById(R.id.layout_avatar);
        layout_avatar.setOnClickListener(v -> {
            // When AntiShake.check returns true for the "avatar" key, the tap is dropped.
            if (AntiShake.check("avatar")) return;
            if (getContext() != null && getContext() instanceof Activity) {
                CmsBuryingPoint.commonClickEvent("me");
                ApiUtils.getApi(ProfileApi.class).openMe((Activity) getContext());
            }
        });

        // Posted so it runs after layout, when getLocationOnScreen, getWidth and getHeight return
        // real values rather than zero.
        image_avatar.post(() -> {
            if (getContext() instanceof GuideViewListener) {
                GuideViewListener listener = (GuideViewListener) getContext();
                if (listener.isShowGuide()) {
                    // The host is cast to Activity here as well, to reach its decor view as the
                    // inflation parent.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_home_title_bar_guide, (ViewGroup) ((Activity) getContext()).getWindow().getDecorView(), false);
                    LinearLayout title_bar_guide_line = view.findViewById(R.id.title_bar_guide_line);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title_bar_guide_line.getLayoutParams();
                    int[] position = new int[2];
                    image_avatar.getLocationOnScreen(position);
                    int x = position[0];
                    // Both margins get the same value. In LTR they equal the screen width minus
                    // the avatar's left X; e.g. on a 1080 px screen with x = 960, both margins are
                    // 120. In RTL they are half the avatar width plus x.
                    if (ViewUtils.isLayoutRtl()) {
                        params.setMarginStart(image_avatar.getWidth() / 2 + x);
                        params.setMarginEnd(image_avatar.getWidth() / 2 + x);
                    } else {
                        params.setMarginStart(ScreenUtils.getAppScreenWidth() - x);
                        params.setMarginEnd(ScreenUtils.getAppScreenWidth() - x);
                    }
                    title_bar_guide_line.setLayoutParams(params);
                    TextView textTip = view.findViewById(R.id.text_tip);
                    // Turns a literal backslash-n in the fetched string into a real line break.
                    textTip.setText(StringResource.getStringByKey("new_guide_avatar", R.string.setting_account_help_center_tip).replace("\\n", "\n"));
                    LayoutStyle layoutStyle = new CenterBottomStyle(view, -(image_avatar.getHeight() / 2));
                    // The avatar, the inflated tip view and its style are stored under TYPE, and
                    // the host decides when to show them.
                    listener.storeView(TYPE, image_avatar, layoutStyle);
                }
            }
        });
    }

    private void queryNoticeTip() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<NoticeTip>>() {
            @Override
            public ApiResult<NoticeTip> doInBackground() {
                return HundunSDK.messageApi.queryNoticeTip();
            }

            @Override
            public void onSuccess(ApiResult<NoticeTip> noticeTipApiResult) {
                // Drops results that arrive after the view left the window, so detached views are
                // not updated.
                if (!isAttachedToWindow()) {
                    return;
                }
                noticeTipApiResult.onSuccess(noticeTip -> onNoticeTip(noticeTip));
                noticeTipApiResult.onError(error -> ToastUtils.showShort(error.show()));
            }
        });
    }

    private void startMsgCenter() {
        // Collapses the ticker before leaving, so it is not still rolling when the user returns.
        closeNotify();
        CmsBuryingPoint.commonClickEvent("message_notification");
        getContext().startActivity(new Intent(getContext(), MessageCenterActivity.class));
    }

    private void closeNotify() {
        // Only a visible ticker is hidden, stopped and emptied; the bell's repeat count is lowered
        // in either case, ending the INFINITE loop set by showNotifyAnim.
        if (notifyShowRoot.getVisibility() == View.VISIBLE) {
            notifyShowRoot.setVisibility(GONE);
            notifyInfo.stopAutoScroll();
            msgList.clear();
        }
        if (notifyIcon != null) {
            notifyIcon.setRepeatCount(1);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each time the view becomes visible, both notice tips and the avatar are fetched again. A
        // bitmap avatar wins over a URI; if neither is present, the image is left unchanged.
        if (visibility == View.VISIBLE) {
            queryNoticeTip();
            Session.currentUserId().rightValue().foreach(currentUserID -> {
                ApiUtils.getApi(SDKApi.class).getUserInfo(currentUserID.value, new SDKApi.Callback() {
                    @Override
                    public void onResult(AppUser user) {
                        if (user != null && user.avatar != null) {
                            if (user.avatar.bitmap() != null && user.avatar.bitmap().isSome()) {
                                user.avatar.bitmap().foreach(picture -> image_avatar.setImageBitmap(picture));
                            } else if (user.avatar.uri() != null && user.avatar.uri().isSome()) {
                                user.avatar.uri().foreach(uri -> {
                                    if (getContext() != null) {
                                        GlideUtils.display(getContext(), uri.toString(), R.drawable.widget_default_avatar, image_avatar);
                                    }
                                });
                            }
                        }
                    }
                });
            });
        }
    }

    private void setMsg(List<String> msg) {
        // An empty list collapses the area instead of showing an empty ticker.
        if (msg.size() == 0) {
            closeNotify();
            if (notifyIcon != null) {
                notifyIcon.setRepeatCount(1);
            }
            return;
        }
        msgList.clear();
        msgList.addAll(msg);
        notifyInfo.setTextList(msgList);
        notifyInfo.startAutoScroll();
        // A single message is shown without rolling: scrolling is started, then stopped straight
        // away.
        if (msgList.size() == 1) {
            notifyInfo.stopAutoScroll();
        }
        showNotifyAnim();

    }

    private void showNotifyAnim() {
        // Acts only when the area is hidden, so repeated updates while it is shown do not restart
        // the animation. The bell starts looping 300 ms after the area appears.
        if (notifyShowRoot.getVisibility() == View.GONE) {
            notifyShowRoot.setVisibility(View.VISIBLE);
            notifyShowRoot.postDelayed(() -> {
                notifyIcon.setRepeatMode(LottieDrawable.RESTART);
                notifyIcon.setRepeatCount(LottieDrawable.INFINITE);
                notifyIcon.playAnimation();
            }, 300);
        }
    }

    /**
     * A null tip or empty list leaves the current ticker as it is. Entries whose type is "EMPTY"
     * (any case) are skipped; every other entry shows the tip dot and adds its text. E.g. [EMPTY,
     * ORDER] yields one message, so the ticker shows it without rolling. If every entry is EMPTY,
     * setMsg gets an empty list and collapses the area.
     */
    public void onNoticeTip(NoticeTip noticeTip) {
        if (noticeTip != null && noticeTip.messagePolyList != null && noticeTip.messagePolyList.size() > 0) {
            List<String> msgs = new ArrayList<>();
            for (NoticeTip.MessageTip tip : noticeTip.messagePolyList) {
                if (!tip.type.equalsIgnoreCase("EMPTY")) {
                    notifyTip.setVisibility(VISIBLE);
                    msgs.add(tip.showText);
                }
            }
            setMsg(msgs);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the forever watch that onDetachedFromWindow ends; the ID is non-null only while
        // attached.
        pushSubscriptionID = EVBus.getInstance().watchForever(PushMessageEvent.class).trigger(pushMessageEvent -> {
            queryNoticeTip();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the forever watch started in onAttachedToWindow so push events stop reaching this
        // view.
        if (pushSubscriptionID != null) {
            EVBus.getInstance().stopWatch(pushSubscriptionID);
            pushSubscriptionID = null;
        }
    }

    public static class UiDate extends CmsBaseLayout<Attributes> {
    }

    /**
     * Only brandColor is read, in updateUi; an empty or null value leaves the logo colour
     * unchanged.
     */
    public static class Attributes extends CmsAttributes {
        public String brandColor;
    }

}
