package com.evdatro.android.transfer;

import static com.evdatro.android.guard.GuardIdentityTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.SDKApiImpl;
import com.evdatro.android.fullsdk.callback.HostAppFeatures;
import com.evdatro.android.fullsdk.callback.ResultCallback;
import com.evdatro.android.fullsdk.callback.result.LoginResult;
import com.evdatro.android.fullsdk.callback.result.QRScanResult;
import com.evdatro.android.fullsdk.domain.value.AuthToken;
import com.evdatro.android.fullsdk.domain.value.HostAppUser;
import com.evdatro.android.fullsdk.domain.value.NickName;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.guard.view.GuardLaunchActivity;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.State;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The tests as the host app: it inits the SDK, signs its users in with the tokens its server
 * issues, and follows the screens the SDK opens (past the guard screen when that shows first).
 */
public class SdkHost extends HostAppFeatures {

    public static void start() {
        forgetHost();
        // The modules start once a run, maybe in a test before, with that test's application.
        Utils.init(RuntimeEnvironment.getApplication());
        CGSTestStart.start();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.evdatro.android.fullsdk.firebaseinitprovider");
        PBFullSDK.getInstance().init(RuntimeEnvironment.getApplication(), new SdkHost(), () -> { });
        // A test before may have put its own host app service in.
        ApiUtils.register(SDKApiImpl.class);
    }

    public static State.User user(String name) {
        State st = Backend.state();
        return st.addUser("+971-56" + (3000000 + st.users.size()), name);
    }

    public static void login(State.User user) {
        List<LoginResult> result = new ArrayList<>();
        PBFullSDK.getInstance().login(UID.with(user.uid), AuthToken.with(Backend.state().issueAuthToken(user.uid)), result::add);
        waitFor(() -> !result.isEmpty());
        assertTrue(result.get(0).errorMessage(), result.get(0).isSuccess());
    }

    /** The host logs out and leaves, so that the next test's host starts the SDK (and its tap filter) anew. */
    public static void logout() {
        PBFullSDK.getInstance().logout();
        waitFor(() -> !PBFullSDK.getInstance().isLogon());
        forgetHost();
        try {
            CashDeskUser.forgetLastTap();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The SDK keeps the first application and host app an init hands it, for the process; each test
     * has an application of its own, so the SDK forgets them as a fresh process would not know them.
     */
    public static void forgetHost() {
        try {
            Object sdk = PBFullSDK.getInstance();
            Field companion = PBFullSDK.class.getDeclaredField("companion");
            Field parent = PBFullSDK.class.getDeclaredField("pbFullSDKParentFeature");
            companion.setAccessible(true);
            parent.setAccessible(true);
            clear(companion.get(sdk), "applicationContext");
            clear(parent.get(sdk), "hostAppFeatures");
            clear(parent.get(sdk), "sdkNotify");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, null);
    }

    /** The next screen the SDK starts, past the guard screen when that shows first. */
    public static Intent next() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent.getComponent().getClassName().equals(GuardLaunchActivity.class.getName())) {
            Robolectric.buildActivity(GuardLaunchActivity.class, intent).setup();
            return next();
        }
        return intent;
    }

    /** Opens the screen of an intent, once it has settled. */
    public static Activity open(Intent intent) {
        try {
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Knows each user as the friend it calls them. */
    @Override
    public void getUserInfo(UID uid, ResultCallback<HostAppUser> userInfoGot) {
        userInfoGot.onResult(HostAppUser.builder().uid(uid).nickName(NickName.with("Friend of " + uid.value)).build());
    }

    @Override
    public void logEvent(String eventName, Bundle eventData) {
    }

    @Override
    public void updateHostApp(Context context, boolean forceUpdate) {
    }

    @Override
    public void openQRScanner(Activity fromActivity, ResultCallback<QRScanResult> qrScanGot) {
    }

    @Override
    public void openContactsForTransfer(Activity fromActivity) {
    }
}
