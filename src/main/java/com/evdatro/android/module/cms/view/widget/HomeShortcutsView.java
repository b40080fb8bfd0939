/*
 * Renders a CMS-driven horizontal row of shortcut tiles with an optional "more" card that opens
 * DiscoverActivity. updateUi builds a fresh adapter from the layout attributes, routes each tile
 * tap either to the KYC API or to CapCtrl, and wires scroll and touch listeners. These listeners
 * share oldX and three flags: once the list reaches its far edge, the scroll listener flattens the
 * more card and marks isFlingEnd. A further drag of more than 200 px past that edge then opens
 * DiscoverActivity after a 200 ms delay.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.module.cms.view.fragments.DiscoverActivity;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;

import java.util.List;

public class HomeShortcutsView extends BaseCmsView<HomeShortcutsView.UiDate, HomeShortcutsView.Attributes> {
    public static final String TYPE = "HomeShortcuts";
    private static final String moreTitle = "moreTitle";
    private ImageView shortcutsIcon;
    private TextView shortcutsTitle;
    private RecyclerView shortcutsRecycler;
    private CardView shortcutsMore;
    /**
     * X position recorded on the first move event after the list reached its edge; later moves are
     * measured against it.
     */
    private float oldX;
    boolean isFlingEnd = false;
    boolean isDrag = false;
    boolean isLeftToRight;
    /**
     * Bound to the looper of the thread that constructs the view, so the delayed DiscoverActivity
     * launches run there.
     */
    Handler handler = new Handler();

    public HomeShortcutsView(@NonNull Context context) {
        this(context, null);
    }

    public HomeShortcutsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeShortcutsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.home_shortcuts_view, this);
        initView();
    }

    @Override
    public void updateUi(UiDate layoutDate) {
        // Only the exact lowercase string "hidden" hides the more card; null or any other value
        // shows it.
        if ("hidden".equals(layoutDate.attributes.showMore)) {
            shortcutsMore.setVisibility(GONE);
        } else {
            shortcutsMore.setVisibility(VISIBLE);
            shortcutsTitle.setText(getTextLabel(moreTitle, R.string.shortcuts_more));
            // With no icon URL the card keeps whatever image the layout or an earlier call gave
            // shortcutsIcon.
            if (!TextUtils.isEmpty(layoutDate.attributes.moreIconUrl)) {
                Glide.with(this).load(layoutDate.attributes.moreIconUrl).into(shortcutsIcon);
            }
            shortcutsMore.setOnClickListener(v -> {
              getContext().startActivity(new Intent(getContext(), DiscoverActivity.class));
            });
        }
        // A new adapter is built on every update, so the tiles always reflect the latest
        // attributes list; the click handler below indexes that same list by adapter position.
        ShortcutsAdapter shortcutsAdapter = new ShortcutsAdapter(getContext(), layoutDate.attributes.shortcuts);
        shortcutsAdapter.setOnItemClickListner((view, position) -> {
            // Both KYC routes, compared case-insensitively, launch the same startEidKyc flow on
            // the top activity; every other target string is handed to CapCtrl.processData.
            if ("route://native/kyc/startKyc".equalsIgnoreCase(layoutDate.attributes.shortcuts.get(position).target) || "route://native/kyc/startEidKyc".equalsIgnoreCase(layoutDate.attributes.shortcuts.get(position).target)) {
                ApiUtils.getApi(KycApi.class).startEidKyc(ActivityUtils.getTopActivity());
            } else {
                CapCtrl.processData(layoutDate.attributes.shortcuts.get(position).target);
            }
        });
        shortcutsRecycler.setAdapter(shortcutsAdapter);
        // updateUi can run more than once on the same view; without this, each call would stack
        // another scroll listener.
        shortcutsRecycler.clearOnScrollListeners();
        shortcutsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Direction 1 is checked when isLeftToRight is false and direction -1 when it is
                // true, so the edge tested is the one the list scrolls toward. The first time that
                // edge is hit, isFlingEnd is set and the card loses its shadow; any scroll away
                // from it restores the 10dp elevation.
                if (!recyclerView.canScrollHorizontally(1) && !isFlingEnd && !isLeftToRight) {
                    isFlingEnd = true;
                    shortcutsMore.setCardElevation(0);
                } else if (!recyclerView.canScrollHorizontally(-1) && !isFlingEnd && isLeftToRight) {
                    isFlingEnd = true;
                    shortcutsMore.setCardElevation(0);
                } else {
                    shortcutsMore.setCardElevation(getContext().getResources().getDimensionPixelSize(R.dimen.dimens_10dp));
                }
            }
        });
        // Returning false leaves the event unconsumed, so the RecyclerView still scrolls normally
        // while this listener watches the drag.
        shortcutsRecycler.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Drag tracking starts only after the scroll listener has reported the edge.
                    // Any non-move action (down, up, cancel) clears both flags, so each overscroll
                    // gesture is judged on its own.
                    if (isFlingEnd) {
                        if (!isDrag) {
                            oldX = event.getX();
                            isDrag = true;
                        }
                        if (isDrag) {
                            if (isLeftToRight) {
                                // With isLeftToRight true, the finger must move more than 200 px
                                // toward larger X; e.g. oldX 300 and current X 520 gives 220,
                                // which triggers. Resetting both flags first keeps further move
                                // events of the same gesture from posting a second launch.
                                if (event.getX() - oldX > 200) {
                                    isDrag = false;
                                    isFlingEnd = false;
                                    handler.postDelayed(() -> {
                                        getContext().startActivity(new Intent(getContext(), DiscoverActivity.class));
                                    },200);
                                }
                            } else {
                                // Mirror of the branch above: the finger must travel more than 200
                                // px toward smaller X, e.g. oldX 800 to X 580.
                                if (oldX - event.getX() > 200) {
                                    isDrag = false;
                                    isFlingEnd = false;
                                    handler.postDelayed(() -> {
                                        getContext().startActivity(new Intent(getContext(), DiscoverActivity.class));
                                    },200);
                                }
                            }
                        }
                    }
                    break;
                default:
                    isDrag = false;
                    isFlingEnd = false;
                    break;
            }
            return false;
        });
    }

    private void initView() {
        shortcutsRecycler = findViewById(R.id.shortcuts_recycler);
        shortcutsIcon = findViewById(R.id.shortcuts_icon);
        shortcutsTitle = findViewById(R.id.shortcuts_title);
        shortcutsMore = findViewById(R.id.shortcuts_more);
        // isLeftToRight is true only when the current language value is "ar"; it stays false if no
        // language is found.
        Env.findCurrentLang().rightValue().foreach(lang -> {
            isLeftToRight = lang.value.equals("ar");
        });
        // A single span in horizontal orientation lays the tiles out as one scrolling row.
        shortcutsRecycler.setLayoutManager(
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)) ;
    }

    public static class UiDate extends CmsBaseLayout<Attributes> {
    }

    public static class Attributes extends CmsAttributes {
        public String showMore;
        public String moreTarget;
        public String moreIconUrl;
        public List<Shortcuts> shortcuts;
    }

    /**
     * One tile; imgUrl takes precedence over iconUrl, and each is drawn into a different ImageView
     * of the item.
     */
    public static class Shortcuts {
        @Deprecated
        public String iconUrl;
        public String imgUrl;
        public String title;
        public String target;
    }

    private class ShortcutsAdapter extends BaseRvAdapter<Shortcuts> {

        public ShortcutsAdapter(Context context, List<Shortcuts> dataArray) {
            super(context, dataArray, R.layout.home_shortcuts_item);
        }

        @Override
        protected void bindData(BaseViewHolder baseViewHolder, Shortcuts shortcuts, int position) {
            TextView shortcutsTitle = baseViewHolder.getView(R.id.shortcuts_title);
            // The title goes through getTextLabel, like the more label, but with 0 in place of a
            // string resource.
            shortcutsTitle.setText(getTextLabel(shortcuts.title, 0));
            ImageView discoverIcon = baseViewHolder.getView(R.id.discover_icon);
            ImageView itemIcon = baseViewHolder.getView(R.id.shortcuts_icon);
            // Holders are recycled, so both pending Glide loads and old drawables are cleared
            // first. Otherwise a previous tile's image could remain, or a late load could land in
            // this row. Only one of the two views is filled, and neither when both URLs are empty.
            Glide.with(discoverIcon).clear(discoverIcon);
            Glide.with(itemIcon).clear(itemIcon);
            discoverIcon.setImageDrawable(null);
            itemIcon.setImageDrawable(null);
            if (!TextUtils.isEmpty(shortcuts.imgUrl)) {
                GlideUtils.display(baseViewHolder.itemView.getContext(), shortcuts.imgUrl, R.drawable.default_icon, baseViewHolder.getView(R.id.discover_icon));
            } else if (!TextUtils.isEmpty(shortcuts.iconUrl)) {
                GlideUtils.display(baseViewHolder.itemView.getContext(), shortcuts.iconUrl, R.drawable.default_icon, baseViewHolder.getView(R.id.shortcuts_icon));
            }
        }
    }
}
