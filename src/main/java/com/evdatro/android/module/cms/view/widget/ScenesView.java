/*
 * Renders a CMS "scenes" card from its Attributes: an optional icon, a title, an optional tappable
 * second title, a banner image and an optional button. The three-argument constructor inflates the
 * layout and caches the child views in initView, so updateUi can bind any number of UiDate objects
 * afterwards. Every tap target hands its route string to CapCtrl.processData, and the second-title
 * tap first sends a tracking event. An empty string hides the matching view, except for the image,
 * which is always loaded.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.module.cms.view.countly.CmsBuryingPoint;
import com.evdatro.android.module.cms.view.countly.ScenesBizTags;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;

public class ScenesView extends BaseCmsView<ScenesView.UiDate, ScenesView.Attributes> {
    public static final String TYPE = "ScenesView";
    private ImageView icon;
    private TextView scenesTitle;
    private LinearLayout secondTitleRoot;
    private TextView secondTitle;
    private ImageView img;
    private TextView btn;

    public ScenesView(Context context) {
        this(context, null);
    }

    public ScenesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScenesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.payby_cms_scenes_view, this);
        initView();
    }

    @Override
    protected void updateUi(UiDate uiDate) {
        // An empty iconUrl sets the icon to GONE rather than INVISIBLE, so it takes no layout
        // space.
        if (!TextUtils.isEmpty(uiDate.attributes.iconUrl)) {
            icon.setVisibility(View.VISIBLE);
            GlideUtils.display(getContext(), uiDate.attributes.iconUrl, icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        scenesTitle.setText(getTextLabel(uiDate.attributes.title));
        if (!TextUtils.isEmpty(uiDate.attributes.secondTitle)) {
            secondTitleRoot.setVisibility(View.VISIBLE);
            secondTitle.setText(getTextLabel(uiDate.attributes.secondTitle));
            // The tracking payload is built from uiDate.language's entry for the title key, not
            // the second title, and it is sent before the route runs.
            secondTitleRoot.setOnClickListener(v -> {
                //tracking event
                CmsBuryingPoint.banner_clk_ad(new ScenesBizTags(uiDate.language.get(uiDate.attributes.title)).toJson());
                //route
                CapCtrl.processData(uiDate.attributes.secondTitleRoute);
            });
        } else {
            secondTitleRoot.setVisibility(View.GONE);
        }
        // The image loads even when imgUrl is empty, with default_banner_img_mid passed to
        // GlideUtils alongside the URL.
        GlideUtils.display(getContext(), uiDate.attributes.imgUrl, R.drawable.default_banner_img_mid, img);
        if (!TextUtils.isEmpty(uiDate.attributes.imgUrlRoute)) {
            img.setOnClickListener(v -> CapCtrl.processData(uiDate.attributes.imgUrlRoute));
        } else {
            // On Android, setOnClickListener(null) still leaves the view clickable, so
            // setClickable(false) is needed to stop the image taking taps after an earlier bind
            // that had a route.
            img.setOnClickListener(null);
            img.setClickable(false);
        }
        if (!TextUtils.isEmpty(uiDate.attributes.btnTxt)) {
            btn.setVisibility(View.VISIBLE);
            btn.setText(getTextLabel(uiDate.attributes.btnTxt));
            btn.setOnClickListener(v -> CapCtrl.processData(uiDate.attributes.btnRoute));
        } else {
            btn.setVisibility(View.GONE);
        }
    }

    private void initView() {
        icon = findViewById(R.id.icon);
        scenesTitle = findViewById(R.id.scenes_title);
        secondTitleRoot = findViewById(R.id.second_title_root);
        secondTitle = findViewById(R.id.second_title);
        img= findViewById(R.id.img);
        btn = findViewById(R.id.btn);
        // setClipToOutline(true) makes each view draw only inside the shape from the provider set
        // right after it; without it, the provider would only shape shadows.
        icon.setClipToOutline(true);
        icon.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
        img.setClipToOutline(true);
        img.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy8dp);
        btn.setClipToOutline(true);
        btn.setOutlineProvider(OutlineProviderHelper.halfHeightOutlineProvider);

    }

    public static class UiDate extends CmsBaseLayout<Attributes> {
    }

    /**
     * The title, secondTitle and btnTxt fields go through getTextLabel before display, while the
     * Url and Route fields are passed on exactly as given.
     */
    public static class Attributes extends  CmsAttributes{
        public String iconUrl;
        public String title;
        public String secondTitle;
        public String secondTitleRoute;
        public String imgUrl;
        public String imgUrlRoute;
        public String btnTxt;
        public String btnRoute;
    }
}
