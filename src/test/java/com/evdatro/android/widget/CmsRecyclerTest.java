/*
 * Checks the CMS list in a themed activity. Layout JSON is turned into a registered block view, a
 * form row is built from title and value strings, and the feedback, received-money and banner
 * blocks are bound by hand. The last test covers the list's refresh header. Each test starts from
 * a fresh PaybyRecyclerView made in setUp. NoticeView is registered there under the type "notice"
 * and renders the height, background and title attributes from the layout.
 */
package com.evdatro.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdatro.android.cms.domain.value.home.ExtData;
import com.evdatro.android.cms.domain.value.home.GridItem;
import com.evdatro.android.cms.domain.value.home.SectionInfo;
import com.evdatro.android.module.cms.view.holder.BaseViewHolder;
import com.evdatro.android.module.cms.view.widget.FeedbackView;
import com.evdatro.android.widget.bgabanner.BGABanner;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.cms.PaybyViewPool;
import com.evdatro.android.widget.flexbox.FlexboxLayout;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.R;
import com.evdatro.android.widget.xrecycler.PaybyCommonFormViewHolder;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerAdapter;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The CMS list: a layout JSON of a registered type becomes its view, which lays out the
 * attributes; plain rows bind their data; the list's refresh and load-more states.
 */
@RunWith(RobolectricTestRunner.class)
public class CmsRecyclerTest {

    /**
     * A CMS block that shows its "title" label and takes its size and colour from the layout.
     */
    public static class NoticeView extends BaseCmsView<NoticeView.UiDate, CmsAttributes> {
        /**
         * Kept as a field so tests can read the bound text directly.
         */
        final TextView title;

        public NoticeView(Context context) {
            super(context);
            title = new TextView(context);
            addView(title);
        }

        @Override
        protected void updateUi(UiDate data) {
            // Height and background come from the layout's attributes; the test expects 48 dp and
            // the given colour.
            setHeight();
            setBackground();
            // The label is looked up by key in the layout's language map.
            title.setText(getTextLabel("title"));
        }

        /**
         * Empty subclass that serves as the data type registered with the view.
         */
        public static class UiDate extends CmsBaseLayout<CmsAttributes> {
        }
    }

    private PaybyRecyclerView list;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.PayBy_Base_ActivityTheme);
        AppCompatActivity activity = controller.setup().get();
        list = new PaybyRecyclerView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Registers the type name with both classes; a layout whose type was not registered gets
        // no view.
        PaybyViewPool.register("notice", NoticeView.class, NoticeView.UiDate.class);
    }

    @Test
    public void aCmsLayoutBecomesItsViewWithItsAttributes() {
        String json = "{\"id\":\"n1\",\"type\":\"notice\",\"click\":true,"
                + "\"attributes\":{\"height\":48,\"background\":\"#FF00A75D\"},"
                + "\"language\":{\"title\":\"Pay your bills on time\"}}";
        // The TypeToken keeps the generic attributes type, which a plain class literal would lose.
        CmsBaseLayout<CmsAttributes> layout = new Gson().fromJson(json, new TypeToken<CmsBaseLayout<CmsAttributes>>() {
        }.getType());
        List<Object[]> clicks = new ArrayList<>();
        PaybyRecyclerAdapter adapter = list.getAdapter();
        // The click listener records the position and the item; the test expects the item to be
        // this same JSON string.
        adapter.addLayout(layout, json, (code, position, item, extras) -> clicks.add(new Object[]{position, item}), 0);
        // a type nobody registered is left out
        adapter.addLayout(new Gson().fromJson("{\"type\":\"unknown\"}", CmsBaseLayout.class), "{}", 1);
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        // The item count excludes the refresh header, so the one registered block gives 1.
        assertEquals(1, adapter.getItemCount());
        // position 0 of the list is its refresh header
        NoticeView view = (NoticeView) list.getLayoutManager().findViewByPosition(1);
        assertEquals("Pay your bills on time", view.title.getText().toString());
        // dip2px turns the 48 dp from the JSON into pixels for the test's screen density.
        assertEquals(MeasureUtil.dip2px(48), view.getLayoutParams().height);
        // The int literal is the same ARGB value as the "#FF00A75D" string in the JSON.
        assertEquals(0xFF00A75D, ((ColorDrawable) view.getBackground()).getColor());

        view.performClick();
        assertEquals(1, clicks.size());
        // The clicked item is the raw JSON passed to addLayout, not the parsed layout.
        assertEquals(json, clicks.get(0)[1]);
    }

    @Test
    public void formRowsBindTitleAndValuePairs() {
        // One flat list alternates titles and values; all four end up in a single row view.
        list.getAdapter().add(Arrays.asList("Amount", "AED 10.00", "Fee", "AED 0.00"), PaybyCommonFormViewHolder.class);
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        // Position 1, as position 0 is the refresh header.
        FlexboxLayout row = (FlexboxLayout) list.getLayoutManager().findViewByPosition(1);
        assertEquals(4, row.getChildCount());
        assertEquals("Amount", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("AED 0.00", ((TextView) row.getChildAt(3)).getText().toString());
        // each title starts a new row of the form
        assertTrue(row.getChildAt(2).getTop() > row.getChildAt(0).getTop());
        // The third argument is a tolerance: a title and its value must have tops within 8 dp, so
        // they sit on the same line.
        assertEquals(row.getChildAt(0).getTop(), row.getChildAt(1).getTop(), MeasureUtil.dip2px(8));
    }

    @Test
    public void aFeedbackBlockWithoutACommentSectionStillListsItsReasons() {
        // Registered only in this test; the view is still built and bound directly with the JSON.
        PaybyViewPool.register("FeedbackView", FeedbackView.class, FeedbackView.FeedBackViewLayout.class);
        // The attributes have feeling, reason and submit parts but no comment part. Each reason
        // key is looked up in the language map, so "slow" and "fees" should show "Too slow" and
        // "High fees".
        String json = "{\"id\":\"f1\",\"type\":\"FeedbackView\","
                + "\"attributes\":{\"title\":\"t\",\"feeling\":{\"title\":\"f\"},"
                + "\"reason\":{\"title\":\"r\",\"reasons\":[\"slow\",\"fees\"]},\"submit_title\":\"s\"},"
                + "\"language\":{\"t\":\"Your feedback\",\"f\":\"How was it?\",\"r\":\"What went wrong?\","
                + "\"s\":\"Send\",\"slow\":\"Too slow\",\"fees\":\"High fees\"}}";
        FeedbackView view = new FeedbackView(list.getContext());
        view.setLayoutDate(json);

        ViewGroup reasons = view.findViewById(com.evdatro.android.module.cms.view.R.id.feedback_reason);
        assertEquals(2, reasons.getChildCount());
        int reasonText = com.evdatro.android.module.cms.view.R.id.feedback_reason_text;
        assertEquals("Too slow", ((TextView) reasons.getChildAt(0).findViewById(reasonText)).getText().toString());
        assertEquals("High fees", ((TextView) reasons.getChildAt(1).findViewById(reasonText)).getText().toString());

        reasons.getChildAt(1).findViewById(reasonText).performClick();
        assertTrue(reasons.getChildAt(1).findViewById(reasonText).isActivated());
        // Tapping the second reason activates it and leaves the first inactive.
        assertFalse(reasons.getChildAt(0).findViewById(reasonText).isActivated());
    }

    @Test
    public void aReceivedMoneyRowWhoseExtraDataHasNoMoreValueBindsWithoutItsDot() {
        Context context = list.getContext();
        ViewGroup row = new FrameLayout(context);
        for (View child : new View[]{new ImageView(context), new TextView(context), new View(context)}) {
            row.addView(child);
        }
        row.getChildAt(0).setId(com.evdatro.android.module.cms.view.R.id.image);
        row.getChildAt(1).setId(com.evdatro.android.module.cms.view.R.id.text);
        row.getChildAt(2).setId(com.evdatro.android.module.cms.view.R.id.iv_dot);
        GridItem item = new GridItem();
        item.setExtData(new ExtData());
        // An ExtData whose more value is null; binding must still succeed and hide the dot.
        item.getExtData().setMore(null);
        new BaseViewHolder.ReceivedMoneyViewHolder(row).bindView(context, item);
        assertEquals(View.GONE, row.getChildAt(2).getVisibility());
    }

    @Test
    public void aBannerOfTwoItemsBoundByTwoHoldersKeepsTheItemsTwoItems() {
        Context context = list.getContext();
        GridItem item = new GridItem();
        // A mutable list, so any bind that appended to the item's own list would change its size.
        item.setBannerItems(new ArrayList<>(Arrays.asList(new SectionInfo.SectionsBean.ItemsBean(), new SectionInfo.SectionsBean.ItemsBean())));
        for (int i = 0; i < 2; i++) {
            ViewGroup row = new FrameLayout(context);
            row.addView(new BGABanner(context));
            row.getChildAt(0).setId(com.evdatro.android.module.cms.view.R.id.pxr_sdk_home_banner);
            // Each pass binds the same item into a new row with its own banner.
            new BaseViewHolder.BannerViewHolder(row).bindView(context, item);
        }
        // After two binds the item still holds exactly its two banner entries.
        assertEquals(2, item.getBannerItems().size());
    }

    @Test
    public void refreshThenLoadFinishEndsTheRefresh() {
        List<String> calls = new ArrayList<>();
        list.setPullRefreshEnabled(true);
        list.setLoadingListener(new PaybyRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        // onRefresh runs at once, before the main looper is idled.
        list.refresh();
        assertEquals(Arrays.asList("refresh"), calls);
        shadowOf(Looper.getMainLooper()).idle();
        // the refresh header (position 0) shows while refreshing
        View header = list.getLayoutManager().findViewByPosition(0);
        assertTrue(header.getHeight() > 0);

        list.loadFinish(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Ending the load with true collapses the header to zero height.
        assertEquals(0, header.getHeight());
    }
}
