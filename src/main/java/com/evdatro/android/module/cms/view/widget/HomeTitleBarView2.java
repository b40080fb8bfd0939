/*
 * Renders a title bar with a back icon, a logo glyph and a profile avatar, styled from CMS
 * attributes. The constructor inflates the layout and wires the views and click handlers once.
 * Each updateUi call tints the logo and then fetches the current user's info asynchronously,
 * applying the avatar through UIExecutor. The back icon finishes the home activity, and the avatar
 * logs a click event and opens the profile screen on the top activity.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.cms.view.PayHomeActivity;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.module.cms.view.countly.CmsBuryingPoint;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.session.Session;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.StatusBarUtil;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;

public class HomeTitleBarView2 extends BaseCmsView<HomeTitleBarView2.UiDate, HomeTitleBarView2.Attributes> {
    public static final String TYPE = "HomeTitleBar2";

    private PaybyIconfontTextView homeBack;
    private PaybyIconfontTextView homeTitleLogo;
    private ImageView homeProfile;

    public HomeTitleBarView2(Context context) {
        this(context, null);
    }

    public HomeTitleBarView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTitleBarView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initView, because initView looks up the inflated children by
        // id on this view.
        inflate(getContext(), R.layout.home_title_bar_view2, this);
        initView();
    }

    public static class UiDate extends CmsBaseLayout<Attributes> {

    }

    public static class Attributes extends CmsAttributes {
        /**
         * Parsed with Color.parseColor, so it must be a form that method accepts, such as
         * "#RRGGBB"; an unparsable value throws IllegalArgumentException.
         */
        public String brandColor;
    }

    @Override
    public void updateUi(UiDate layoutDate) {
        // A null or empty brandColor leaves the logo colour as the layout defines it.
        if (!TextUtils.isEmpty(layoutDate.attributes.brandColor)) {
            homeTitleLogo.setTextColor(Color.parseColor(layoutDate.attributes.brandColor));
        }
        setBackground(findViewById(R.id.home_title_root));

        // The lambda runs only when a current user id is present; without one, the avatar keeps
        // whatever it already shows.
        Session.currentUserId().rightValue().foreach(currentUserId -> {
            // The user-info result is handed to UIExecutor.submit before any view is touched,
            // instead of updating homeProfile directly inside the callback.
            PBFullSDK.getInstance().getUserInfo(UID.with(currentUserId.value), userInfo -> UIExecutor.submit(() -> {
                if (userInfo != null && userInfo.avatar != null) {
                    // Both the URI branch and the bitmap branch can run. The URI is loaded through
                    // GlideUtils with the default avatar as its placeholder, while a bitmap is set
                    // directly.
                    userInfo.avatar.uri().foreach(uri -> GlideUtils.display(getContext(), uri.toString(), R.drawable.widget_default_avatar, homeProfile));
                    userInfo.avatar.bitmap().foreach(r -> homeProfile.setImageBitmap(r));
                } else {
                    // Missing user info or a missing avatar falls back to the bundled default
                    // avatar.
                    homeProfile.setImageResource(R.drawable.widget_default_avatar);
                }
            }));
        });
    }

    private void initView() {
        homeBack = findViewById(R.id.home_back);
        homeTitleLogo = findViewById(R.id.home_title_logo);
        homeProfile = findViewById(R.id.home_profile);

        // The top padding equals the status bar height, which keeps the bar's content below the
        // status bar area.
        findViewById(R.id.home_title_root).setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);

        homeBack.setOnClickListener(v -> ActivityUtils.finishActivity(PayHomeActivity.class));
        homeProfile.setOnClickListener(v -> {
            // With no top activity, the tap is ignored entirely: no event is recorded and nothing
            // is opened.
            if (ActivityUtils.getTopActivity() != null) {
                CmsBuryingPoint.commonClickEvent("me");
                ApiUtils.getApi(ProfileApi.class).openMe(ActivityUtils.getTopActivity());
            }
        });
    }
}
