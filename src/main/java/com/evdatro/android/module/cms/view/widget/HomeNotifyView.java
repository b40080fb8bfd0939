/*
 * Renders a home-page notice bar whose text scrolls vertically through message tips and opens
 * MessageCenterActivity when tapped. queryNoticeTip fetches a NoticeTip on an IO thread through
 * HundunSDK. Results go to onNoticeTip; errors go to a single fallback message. Both paths end in
 * setMsg, which owns msgList and the scrolling state. A fetch runs whenever the window becomes
 * visible and on each PushMessageEvent while attached, and updateUi only applies CMS colours and
 * background.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.events.domain.event.capctrl.PushMessageEvent;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.message.NoticeTip;
import com.evdatro.android.module.cms.view.MessageCenterActivity;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.view.VerticalTextview;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeNotifyView extends BaseCmsView<HomeNotifyView.UiDate, HomeNotifyView.Attributes> {

    public static final String TYPE = "HomeNotifyView";
    private LinearLayout notifyRoot;
    private ImageView homeNotifyIcon;
    private VerticalTextview notifyInfo;
    private ImageView notifyDot;
    private PaybyIconfontTextView notifyArrow;
    private SubscriptionID pushSubscriptionID;

    public HomeNotifyView(Context context) {
        this(context, null);
    }

    public HomeNotifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNotifyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.home_notify_view, this);
        initView();
    }

    @Override
    protected void updateUi(UiDate uiDate) {
        if (uiDate != null && uiDate.attributes != null &&
                !TextUtils.isEmpty(uiDate.attributes.textColor)) {
            // Re-styles the scrolling text at the dimens_12sp size with no gravity and the
            // configured colour; a malformed colour string throws from Color.parseColor.
            notifyInfo.setText(getContext().getResources().getDimensionPixelSize(R.dimen.dimens_12sp), Gravity.NO_GRAVITY, Color.parseColor(uiDate.attributes.textColor));
            notifyArrow.setTextColor(Color.parseColor(uiDate.attributes.textColor));
        }
        if (uiDate != null && uiDate.attributes != null &&
                !TextUtils.isEmpty(uiDate.attributes.background)) {
            // A value starting with "#" is treated as a colour. Anything else is loaded as an
            // image through Glide, with default_banner_img as the default drawable.
            if(uiDate.attributes.background.startsWith("#")){
                notifyRoot.setBackgroundColor(Color.parseColor(uiDate.attributes.background));
            }else{
                GlideUtils.getInstance().loadDrawable(getContext(), uiDate.attributes.background,
                        R.drawable.default_banner_img, drawable -> {
                            notifyRoot.setBackground(drawable);
                        });
            }
        }


    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Refreshes on every transition of the window to visible, e.g. when returning to this
        // screen.
        if (visibility == View.VISIBLE) {
            queryNoticeTip();
        }
    }

    private void queryNoticeTip() {
        // The network call runs in doInBackground on the IO executor; only the result handling
        // touches views.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<NoticeTip>>() {
            @Override
            public ApiResult<NoticeTip> doInBackground() {
                return HundunSDK.messageApi.queryNoticeTip();
            }

            @Override
            public void onSuccess(ApiResult<NoticeTip> result) {
                // Drops results that arrive after the view was detached.
                if (!isAttachedToWindow()) {
                    return;
                }
                result.onSuccess(tip -> onNoticeTip(tip));
                // On failure the error is toasted and the bar shows the single localized "no
                // notification" text.
                result.onError(error -> {
                    ToastUtils.showShort(error.show());
                    List<String> msg = new ArrayList();
                    msg.add(StringResource.getStringByKey("home_without_notify", R.string.home_without_notify));
                    setMsg(msg);
                });
            }
        });
    }

    /**
     * Backing list handed to notifyInfo; it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<String> msgList = new ArrayList<>();

    private void setMsg(List<String> msg) {
        // An empty list stops scrolling, clears the items and hides the dot, leaving the last text
        // on screen.
        if (msg.size() == 0) {
            notifyInfo.stopAutoScroll();
            msgList.clear();
            notifyDot.setVisibility(GONE);
            return;
        }
        msgList.clear();
        msgList.addAll(msg);
        notifyInfo.setTextList(msgList);
        notifyInfo.startAutoScroll();
        // Scrolling is started and then stopped again for a single item, so one message stays
        // still. Two or more items rotate with the still time and animation time set in initView.
        if (msgList.size() == 1) {
            notifyInfo.stopAutoScroll();
        }
    }

    private void startMsgCenter() {
        // Resets the scroll state, clears the items and hides the dot before opening the message
        // center.
        notifyInfo.stopAutoScroll();
        msgList.clear();
        notifyDot.setVisibility(GONE);
        this.getContext().startActivity(new Intent(getContext(), MessageCenterActivity.class));
    }

    private void initView() {
        notifyRoot = findViewById(R.id.notify_root);
        homeNotifyIcon = findViewById(R.id.home_notify_icon);
        notifyInfo = findViewById(R.id.notify_info);
        notifyDot = findViewById(R.id.notify_dot);
        notifyArrow = findViewById(R.id.notify_arrow);


        notifyRoot.setClipToOutline(true);
        notifyRoot.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Rounds the corners with a dimens_4dp radius, computed from the view's current
                // size each time the outline is queried.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getResources().getDimensionPixelSize(R.dimen.dimens_4dp));
            }
        });

        notifyRoot.setOnClickListener(v -> startMsgCenter());
        // Tapping the root or any scrolling item opens the message center.
        notifyInfo.setOnItemClickListener(i -> startMsgCenter());
        notifyInfo.setTextStillTime(3000);
        notifyInfo.setAnimTime(300);
    }



    /**
     * A null tip or an empty list is ignored, so the previous messages stay. Otherwise each entry
     * maps to its showText, or to the localized fallback when its type is "EMPTY" in any case. For
     * example, [normal "A", EMPTY] becomes ["A", fallback].
     */
    public void onNoticeTip(NoticeTip result) {
        if (result == null || result.messagePolyList == null || result.messagePolyList.size() <= 0)
            return;
        List<String> msg = new ArrayList();
        for (NoticeTip.MessageTip messageTip : result.messagePolyList) {
            if (!messageTip.type.equalsIgnoreCase("EMPTY")) {
                msg.add(messageTip.showText);
            } else {
                msg.add(StringResource.getStringByKey("home_without_notify", R.string.home_without_notify));
            }
        }
        setMsg(msg);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each push message triggers a fresh notice query while attached; the subscription is
        // stopped on detach.
        pushSubscriptionID = EVBus.getInstance().watchForever(PushMessageEvent.class).trigger(pushMessageEvent -> {
            queryNoticeTip();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the ID after stopping keeps a repeated detach from stopping the same
        // subscription twice.
        if (pushSubscriptionID != null) {
            EVBus.getInstance().stopWatch(pushSubscriptionID);
            pushSubscriptionID = null;
        }
    }


    /**
     * CMS layout data typed with this widget's attributes; updateUi receives it.
     */
    public static class UiDate extends CmsBaseLayout<HomeNotifyView.Attributes> {
    }

    /**
     * textColor is parsed with Color.parseColor and applied to both the scrolling text and the
     * arrow.
     */
    public static class Attributes extends CmsAttributes {
        public String textColor;
    }
}
