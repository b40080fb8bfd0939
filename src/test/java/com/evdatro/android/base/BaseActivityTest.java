/*
 * Robolectric tests that run BaseActivity and BaseFragment subclasses through their life cycle and
 * check the order and effects of their hooks. KeyboardScreen appends the name of each hook it
 * overrides to a list, and the first test compares that list after setup and again after finish.
 * FullScreen reuses the same screen with its full-screen answer switched on and checks the status
 * bar flags on the decor view. The fragment test places a BaseFragment in a plain FragmentActivity
 * container and commits it synchronously, so all of its hooks have run before the assertions.
 */
package com.evdatro.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.evdatro.android.hundun.R;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The life cycle every screen is built on: hooks in order, the layout in place for initView,
 * mContext, the status bar choice, the closing transition, and fragments bound once their view is
 * in the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Records each hook as it runs. Where it calls super, the base class's own work for that hook
     * still happens, so the flags and transitions under test stay real.
     */
    public static class KeyboardScreen extends BaseActivity {
        /**
         * Entries are appended in call order; the assertions compare the whole list or its last
         * entry.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Stays null unless the layout is already the content view when initView runs.
         */
        GridSipEditText fieldInInitView;
        /**
         * False by default, so a KeyboardScreen keeps the base class's non-full-screen theme.
         */
        boolean fullScreen;

        @Override
        protected void beforeSetContentView() {
            calls.add("beforeSetContentView");
            super.beforeSetContentView();
        }

        @Override
        protected void setTransition() {
            calls.add("setTransition");
            super.setTransition();
        }

        @Override
        protected int setResLayoutId() {
            calls.add("setResLayoutId");
            // The layout holds R.id.secure_keyboard, which initView looks up.
            return R.layout.secure_key_board;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            calls.add("initView");
            // findViewById returns null if the content view has not been set yet; the
            // assertNotNull in the first test depends on this.
            fieldInInitView = findViewById(R.id.secure_keyboard);
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        @Override
        protected void setCustomFinishTransition() {
            calls.add("setCustomFinishTransition");
            super.setCustomFinishTransition();
        }

        @Override
        public boolean getFullScreenTheme() {
            return fullScreen;
        }
    }

    public static class FullScreen extends KeyboardScreen {
        {
            // An instance initializer runs while the object is constructed, before Robolectric
            // calls onCreate, so getFullScreenTheme already returns true when the base class first
            // reads it.
            fullScreen = true;
        }
    }

    @Test
    public void hooksRunInOrderWithTheLayoutInPlace() {
        Utils.init(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start, post-create, resume and visible in one
        // call.
        ActivityController<KeyboardScreen> controller = Robolectric.buildActivity(KeyboardScreen.class).setup();
        KeyboardScreen screen = controller.get();

        assertEquals(java.util.Arrays.asList("beforeSetContentView", "setTransition", "setResLayoutId", "initView", "initData"), screen.calls);
        assertNotNull(screen.fieldInInitView);
        assertSame(screen, screen.mContext);
        // Once resumed, the screen must be the activity that ActivityUtils reports as the top one.
        assertSame(screen, ActivityUtils.getTopActivity());
        // The default white theme asks for dark status bar icons; the content is not under the bar.
        int flags = screen.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertEquals(0, flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        screen.finish();
        // Only the last entry is checked, so finish only has to add setCustomFinishTransition
        // after the five creation hooks.
        assertEquals("setCustomFinishTransition", screen.calls.get(screen.calls.size() - 1));
    }

    @Test
    public void fullScreenThemeLaysTheContentUnderTheStatusBar() {
        FullScreen screen = Robolectric.buildActivity(FullScreen.class).setup().get();
        int flags = screen.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        // Turning the light status bar off must clear only that bit; the next assertions check
        // that it is gone and that LAYOUT_FULLSCREEN is still set.
        screen.setAndroidNativeLightStatusBar(screen, false);
        assertEquals(0, screen.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The other flags stay.
        assertTrue((screen.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    }

    public static class KeyboardFragment extends BaseFragment {
        View viewInInitView;
        View foundThroughActivity;
        boolean dataLoaded;

        @Override
        protected int getLayoutResId() {
            return R.layout.secure_key_board;
        }

        @Override
        protected void initView(View view, Bundle savedInstanceState) {
            viewInInitView = view;
            // Screens look their views up through the activity, so the view must be attached now.
            foundThroughActivity = mContext.findViewById(R.id.secure_keyboard);
        }

        @Override
        protected void initData() {
            dataLoaded = true;
        }
    }

    @Test
    public void fragmentViewIsBoundOnceItIsInTheActivity() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        // The container needs an id because the fragment transaction adds the fragment by
        // container id.
        container.setId(View.generateViewId());
        host.setContentView(container);
        KeyboardFragment fragment = new KeyboardFragment();
        // commitNow runs the transaction synchronously, so the fragment's view is created,
        // attached and bound before the assertions. With a plain commit it would still be pending.
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();

        assertSame(host, fragment.mContext);
        assertSame(fragment.getView(), fragment.viewInInitView);
        assertNotNull(fragment.foundThroughActivity);
        assertTrue(fragment.dataLoaded);
    }
}
