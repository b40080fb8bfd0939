/*
 * Checks how CMS text labels resolve: a language-map entry formatted with the caller's values,
 * else a string resource or plain-text fallback, else an empty string.
 */
package com.evdatro.android.widget;

import static org.junit.Assert.assertEquals;

import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.cms.CmsViewHelper;
import com.evdatro.android.widget.view.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CMS blocks take their texts from the layout's language map, formatted with the caller's values,
 * and fall back to the caller's text when the map lacks the key.
 */
@RunWith(RobolectricTestRunner.class)
public class CmsViewHelperTest {

    @Test
    public void labelsComeFromTheLanguageMapWithFallbacks() {
        CmsBaseLayout layout = new Gson().fromJson(
                "{\"type\":\"notice\",\"language\":{\"title\":\"Pay %s by %s\"}}", CmsBaseLayout.class);
        CmsViewHelper<CmsBaseLayout> helper = new CmsViewHelper<>(RuntimeEnvironment.getApplication(), layout);

        // The map's "Pay %s by %s" gets "AED 10" and "Friday" in order.
        assertEquals("Pay AED 10 by Friday", helper.getTextLabel("title", 0, "AED 10", "Friday"));
        // getDefaultTxt returns the map entry unformatted.
        assertEquals("Pay %s by %s", helper.getDefaultTxt("title"));
        // A key missing from the map with no fallback gives an empty string.
        assertEquals("", helper.getTextLabel("subtitle"));
        assertEquals("Cancel", helper.getTextLabel("subtitle", R.string.widget_cancel));
        assertEquals("Later", helper.getTextLabel("subtitle", "Later"));
    }

    @Test
    public void aResourceFallbackIsFormattedOnceWithItsValues() {
        // The value itself contains "%", which a second pass of formatting would misread, so this
        // checks it is formatted only once.
        assertEquals("Leave this page? Your 50% discount will be lost.",
                StringResource.getStringByKey("leave_page_tip", R.string.quit_msg, "Your 50% discount will be lost."));
    }
}
