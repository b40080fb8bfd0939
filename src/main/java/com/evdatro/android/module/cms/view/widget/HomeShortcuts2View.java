/*
 * Shows a grid of CMS-configured shortcuts capped at a maximum count and always ending with a
 * "more" entry, and can register an onboarding guide anchored on that last entry. updateUi builds
 * the item list from the configured shortcuts plus moreShortcut, sets a grid layout and a fresh
 * adapter, and routes taps to analytics and to CapCtrl with the item's target. Binding loads each
 * item's icon and an optional badge image. For the last position only, a posted task measures the
 * icon on screen, inflates a guide view, positions the guide's line by screen half and layout
 * direction, and hands the result to the hosting activity through GuideViewListener.
 */
package com.evdatro.android.module.cms.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.module.cms.view.GuideViewListener;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.module.cms.view.countly.CmsBuryingPoint;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.guide.LayoutStyle;
import com.evdatro.android.widget.guide.style.CenterBottomStyle;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.lego.android.base.utils.ScreenUtils;
import com.evdatro.lego.android.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeShortcuts2View extends BaseCmsView<HomeShortcuts2View.UiDate, HomeShortcuts2View.Attributes> {
    public static final String TYPE = HomeShortcuts2View.class.getSimpleName();
    private RecyclerView recyclerView;

    public HomeShortcuts2View(Context context) {
        super(context);
        initView(context);

    }

    public HomeShortcuts2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public HomeShortcuts2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.home_shortcuts2_view, this);
        recyclerView = findViewById(R.id.base_recycler_view);
    }


    @Override
    protected void updateUi(UiDate uiDate) {

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), uiDate.attributes.column));


        List<Shortcut> items = new ArrayList<>();
        // Only max_show - 1 slots go to regular shortcuts, which leaves the last slot for
        // moreShortcut. For example, max_show 8 with 10 shortcuts keeps the first 7 and appends
        // the more entry for 8 items in total, while 5 shortcuts are all kept and the grid shows
        // 6.
        if (uiDate.attributes.shortcuts.size() > uiDate.attributes.max_show - 1) {
            items.addAll(uiDate.attributes.shortcuts.subList(0, uiDate.attributes.max_show - 1));
        } else {
            items.addAll(uiDate.attributes.shortcuts);
        }

        // moreShortcut is appended unconditionally, so it always sits at the final position, which
        // is the position bindData checks before it builds the guide.
        items.add(uiDate.attributes.moreShortcut);

        ShortcutAdapter shortcutAdapter = new ShortcutAdapter(getContext(), items, R.layout.home_shortcuts2_item, uiDate.attributes.column);
        // Click handling reads from the local items list, not from attributes.shortcuts, so each
        // position matches what the adapter shows, including the trailing more entry.
        shortcutAdapter.setOnItemClickListner((view, position) -> {
            String title = items.get(position).title;

            if (uiDate.language != null && !TextUtils.isEmpty(uiDate.language.get(title))) {
                CmsBuryingPoint.commonClickEvent(uiDate.language.get(title));
            } else {
                CmsBuryingPoint.commonClickEvent(getTextLabel(title, 0));
            }
            CapCtrl.processData(items.get(position).target);
        });

        recyclerView.setAdapter(shortcutAdapter);

    }


    private class ShortcutAdapter extends BaseRvAdapter<Shortcut> {
        private int column;

        public ShortcutAdapter(Context mContext, List<Shortcut> dataArray, int layoutId, int column) {
            super(mContext, dataArray, layoutId);
            this.column = column;
        }

        @Override
        protected void bindData(BaseViewHolder baseViewHolder, Shortcut commodity, int position) {

            TextView title = baseViewHolder.getView(R.id.discover_title);
            title.setText(getTextLabel(commodity.title, 0));
            if (!TextUtils.isEmpty(commodity.imgUrl)) {
                // imgUrl takes precedence and iconUrl is used only when imgUrl is empty; with
                // neither, the icon view is left untouched.
                GlideUtils.display(baseViewHolder.itemView.getContext(), commodity.imgUrl, baseViewHolder.getView(R.id.discover_icon));
            } else if (!TextUtils.isEmpty(commodity.iconUrl)) {
                GlideUtils.display(baseViewHolder.itemView.getContext(), commodity.iconUrl, baseViewHolder.getView(R.id.discover_icon));
            }

            ImageView tipsView = baseViewHolder.getView(R.id.discover_tips);

            // Both branches set the tips view explicitly because view holders are recycled;
            // without clearing the image and hiding the view, a badge from a previously bound item
            // would stay visible.
            if (!TextUtils.isEmpty(commodity.tipsUrl)) {
                GlideUtils.display(baseViewHolder.itemView.getContext(), commodity.tipsUrl, 0, baseViewHolder.getView(R.id.discover_tips));
                tipsView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setImageResource(0);
                tipsView.setVisibility(View.GONE);
            }
            // The guide for the last item is built once the item has been laid out
            baseViewHolder.itemView.post(() -> {
                View iconTarget = baseViewHolder.getView(R.id.discover_icon);
                int left = iconTarget.getWidth();
                // The guide is built only for the last item in the adapter's data, the more entry,
                // and only when the hosting Context is a GuideViewListener; that Context is then
                // also cast to Activity to reach its decor view.
                if (getDataArray() != null && position == getDataArray().size() - 1 && HomeShortcuts2View.this.getContext() instanceof GuideViewListener) {
                    GuideViewListener guideViewListener = (GuideViewListener) HomeShortcuts2View.this.getContext();
                    if (guideViewListener.isShowGuide()) {
                        int currentIndex = position % column;
                        // Passing the decor view as parent with attachToRoot false lets the
                        // inflated root's layout params resolve without adding the view to the
                        // window; the listener decides when to show it.
                        View views = LayoutInflater.from(HomeShortcuts2View.this.getContext()).inflate(R.layout.view_home_shortcuts2_left_guide, (ViewGroup) ((Activity) HomeShortcuts2View.this.getContext()).getWindow().getDecorView(), false);
                        LinearLayout title_bar_guide_line = views.findViewById(R.id.title_bar_guide_line);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) title_bar_guide_line.getLayoutParams();
                        int[] location = new int[2];
                        iconTarget.getLocationOnScreen(location);
                        // targetX is the icon's left edge in screen pixels, and it is compared
                        // below against half the app screen width to choose how the guide line is
                        // placed.
                        int targetX = location[0];
                        // In RTL the special-cased side is the right half, in LTR the left half.
                        // LTR example: on a 1080-wide screen an icon at x 200 with width 96 lies
                        // in the left half, so line1 gets the fixed colour, line2 is hidden and
                        // both margins become 96/2 + 200 = 248. An icon at x 800 gets margins of
                        // 1080 - 800 = 280, and both lines are left unchanged.
                        if (ViewUtils.isLayoutRtl()) {
                            if (targetX > ScreenUtils.getAppScreenWidth() / 2) {
                                View title_bar_guide_line1 = views.findViewById(R.id.title_bar_guide_line1);
                                View title_bar_guide_line2 = views.findViewById(R.id.title_bar_guide_line2);
                                title_bar_guide_line1.setBackgroundColor(Color.parseColor("#80FFFFFF"));
                                title_bar_guide_line2.setVisibility(View.INVISIBLE);
                                lp.setMarginStart(ScreenUtils.getAppScreenWidth() - targetX);
                                lp.setMarginEnd(ScreenUtils.getAppScreenWidth() - targetX);
                            } else {
                                lp.setMarginStart(iconTarget.getWidth() / 2 + targetX);
                                lp.setMarginEnd(iconTarget.getWidth() / 2 + targetX);
                            }
                        } else {
                            if (targetX < ScreenUtils.getAppScreenWidth() / 2) {
                                View title_bar_guide_line1 = views.findViewById(R.id.title_bar_guide_line1);
                                View title_bar_guide_line2 = views.findViewById(R.id.title_bar_guide_line2);
                                title_bar_guide_line1.setBackgroundColor(Color.parseColor("#80FFFFFF"));
                                title_bar_guide_line2.setVisibility(View.INVISIBLE);
                                lp.setMarginStart(iconTarget.getWidth() / 2 + targetX);
                                lp.setMarginEnd(iconTarget.getWidth() / 2 + targetX);
                            } else {
                                lp.setMarginStart(ScreenUtils.getAppScreenWidth() - targetX);
                                lp.setMarginEnd(ScreenUtils.getAppScreenWidth() - targetX);
                            }
                        }
                        // The params object was edited in place, and setLayoutParams is still
                        // needed so the view applies the new margins.
                        title_bar_guide_line.setLayoutParams(lp);
                        TextView textTip = views.findViewById(R.id.text_tip);
                        textTip.setText(
                                StringResource.getStringByKey("new_guide_more", R.string.click_more_to_explore_more_payby_services)
                                        .replace("\\n", "\n")
                        );

                        // The guide view is passed to CenterBottomStyle with the 34dp dimension
                        // negated as its offset.
                        LayoutStyle layoutStyle = new CenterBottomStyle(views, -context.getResources().getDimensionPixelSize(R.dimen.dimens_34dp));
                        // Nothing is displayed here; the guide view, its anchor icon and its style
                        // are stored in the listener under TYPE, which is this widget's simple
                        // class name.
                        guideViewListener.storeView(TYPE, iconTarget, layoutStyle);

                    }

                }
            });


        }

    }

    public static class UiDate extends CmsBaseLayout<Attributes> {
    }


    public static class Attributes extends CmsAttributes {
        public List<Shortcut> shortcuts;
        public Shortcut moreShortcut;
        public int column;
        /**
         * max_show includes the more entry, so at most max_show - 1 regular shortcuts appear.
         */
        public int max_show;
    }

    public static class Shortcut {
        public String title;
        @Deprecated
        public String iconUrl;
        public String imgUrl;
        public String tipsUrl;
        public String target;

    }


}
