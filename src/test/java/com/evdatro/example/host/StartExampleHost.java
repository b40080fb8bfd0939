package com.evdatro.example.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdatro.android.fullsdk.SDKApiImpl;
import com.evdatro.android.transfer.SdkHost;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.BackendHttpServer;
import com.evdatro.stub.backend.KycHandlers;
import com.evdatro.stub.backend.State;
import com.evdatro.stub.device.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start: runs the example host under Robolectric against the stand-ins, as a phone would run
 * it, and prints what the screen shows (top activity, visible texts); target/start-screen.png
 * is a picture of it. -Dstart.tap="text1,text2" taps the views showing those texts in turn, a second apart;
 * -Dstart.newUser=true signs in a user new to the wallet instead of the default one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExampleHost.DeviceApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExampleHost {

    /**
     * The device around the host app: its key store, and the server the host's SDK talks to. Each
     * test's app is a fresh process, whose SDK knows no host yet and has its own host app service.
     */
    public static class DeviceApp extends ExampleHostApp {
        @Override
        public void onCreate() {
            if (Boolean.getBoolean("start.log")) {
                ShadowLog.stream = System.out;
            }
            AndroidKeyStoreProvider.install();
            BackendHttpServer.start();
            startContentProviders(this);
            SdkHost.forgetHost();
            ApiUtils.register(SDKApiImpl.class);
            super.onCreate();
        }
    }

    /**
     * The host's start for user, with what its server gives: the user's token, name and mobile,
     * and the user's friends (wallet users too).
     */
    public static Intent hostStart(State.User user, State.User... friends) {
        Bundle known = new Bundle();
        for (State.User friend : friends) {
            known.putStringArray(friend.uid, new String[]{friend.name, friend.mobile});
        }
        return new Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity.class)
                .putExtra("uid", user.uid)
                .putExtra("authToken", Backend.state().issueAuthToken(user.uid))
                .putExtra("user", new String[]{user.name, user.mobile})
                .putExtra("friends", known);
    }

    /** As the platform does before Application.onCreate: the manifest's content providers start. */
    static void startContentProviders(Application app) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void hostLogsInAndOpensTheHomePage() throws Exception {
        State st = Backend.state();
        // -Dstart.newUser=true: the host's user is new to the wallet (no KYC, no payment password)
        State.User user = Boolean.getBoolean("start.newUser")
                ? st.addUser("+971-58" + (1000000 + st.users.size()), "New User")
                : st.defaultUser();
        State.User friend = st.userByMobile("+971500000002") != null ? st.userByMobile("+971500000002") : st.addUser("+971500000002", "Amal");
        KycHandlers.kyc(friend.uid).status = "KYC_FINISH";  // a verified wallet user
        Intent start = hostStart(user, friend);
        Activity top = follow(Robolectric.buildActivity(ExampleHostActivity.class, start).setup().get());
        String taps = System.getProperty("start.tap", "");
        for (String text : taps.isEmpty() ? new String[0] : taps.split(",")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text.trim()) : null;
            view = view != null ? view : find(top.getWindow().getDecorView(), text.trim());
            if (view == null) {
                System.out.println("start: no view shows \"" + text.trim() + "\"");
                break;
            }
            // a user's taps are a moment apart (the app drops a second tap within its double-tap window)
            SystemClock.sleep(1000);
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), list.getItemIdAtPosition(list.getPositionForView(view)));
            } else {
                view.performClick();
            }
            top = follow(top);
        }
        report(top);
        if (taps.isEmpty()) {
            assertEquals("com.evdatro.android.module.cms.viewx.MainActivity", top.getClass().getName());
        }
    }

    /** The screens open, the top one last. */
    private static final List<Activity> screens = new ArrayList<>();
    /** The permission requests the user has answered. */
    private static final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();

    /**
     * Lets the app work, and opens each screen it starts, until no more are started. As on a
     * phone, the user allows the permissions a screen asks for, and a screen that finishes goes:
     * the one under it shows again and gets its result.
     */
    private static Activity follow(Activity top) throws Exception {
        if (!screens.contains(top)) {
            screens.add(top);
        }
        for (int quiet = 0; quiet < 60; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(top).getNextStartedActivity();
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                top = Robolectric.buildActivity(cls, next).setup().get();
                screens.add(top);
                quiet = 0;
            } else if (asked != null && answered.add(asked)) {
                // the user allows them all (PERMISSION_GRANTED is 0)
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                quiet = 0;
            } else if (top.isFinishing() && screens.size() > 1) {
                Activity done = screens.remove(screens.size() - 1);
                top = screens.get(screens.size() - 1);
                try {
                    shadowOf(top).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException startedForNoResult) {
                    // the screen was started with no result asked for
                }
                quiet = 0;
            } else {
                quiet++;
                Thread.sleep(50);
            }
        }
        return top;
    }

    /**
     * The view a user taps to tap the text (the item of a list, else the clickable view that shows
     * it, or the view it describes, such as a tab whose label is art).
     */
    public static View find(View view, String text) {
        View described = find(view, text, true);
        return described != null ? described : find(view, text, false);
    }

    /** A view described by the text (a tab) comes before one showing it (the home logo's "Wallet"). */
    private static View find(View view, String text, boolean byDescription) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (!byDescription && view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || byDescription && view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) {
            return view.isClickable() || !(view.getParent() instanceof View) || view.getParent() instanceof AdapterView ? view : clickableParent(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, byDescription);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickableParent(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.getParent() instanceof AdapterView) {
                return v;
            }
        }
        return view;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void report(Activity top) throws Exception {
        View root = top.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        texts(root, shown);
        System.out.println("start: top activity " + top.getClass().getName());
        System.out.println("start: visible texts " + shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> inDialog = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), inDialog);
            System.out.println("start: dialog texts " + inDialog);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screen saved to " + png.getAbsolutePath());
    }
}
