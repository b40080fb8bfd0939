/*
 * Checks the permission flow of RequestPermissionsActivity through ContactsScreen, a minimal
 * subclass, with Robolectric shadows granting permissions and capturing the system request. Each
 * test passes runWithPermissions a callback from record, which appends one word per outcome to a
 * list. The test then feeds onRequestPermissionsResult by hand and uses the list's size and
 * contents to see which callback fired and how many times.
 */
package com.evdatro.android.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evdatro.android.base.RequestPermissionsActivity;
import com.evdatro.android.hundun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen running code behind a permission, as the contact pickers and savers do: granted runs
 * at once, a system answer is sorted into granted, denied or refused for good.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsDelegateTest {

    /**
     * A bare screen: it reuses an existing layout so setup has something to inflate, and its init
     * hooks do nothing, which leaves only the permission handling to test.
     */
    public static class ContactsScreen extends RequestPermissionsActivity {
        @Override
        protected int setResLayoutId() {
            return R.layout.secure_key_board;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
        }

        @Override
        protected void initData() {
        }
    }

    /**
     * Each outcome appends one word, so the list's size counts the calls and its order gives their
     * sequence.
     */
    private static PermissionsDelegate.OnPermissionCallback record(List<String> outcomes) {
        return new PermissionsDelegate.OnPermissionCallback() {
            @Override
            public void onPermissionDenied() {
                outcomes.add("denied");
            }

            @Override
            public void onPermissionGranted() {
                outcomes.add("granted");
            }

            @Override
            public void onPermissionRefused() {
                outcomes.add("refused");
            }
        };
    }

    @Test
    public void grantedPermissionRunsAtOnceWithoutAPrompt() {
        ContactsScreen screen = Robolectric.buildActivity(ContactsScreen.class).setup().get();
        // The permission is granted before the call, so the check passes without a request being
        // made.
        Shadows.shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        List<String> outcomes = new ArrayList<>();
        screen.runWithPermissions(new String[]{Manifest.permission.READ_CONTACTS}, record(outcomes));
        assertEquals(1, outcomes.size());
        assertEquals("granted", outcomes.get(0));
        // No request reached the system, so the shadow holds no last request.
        assertEquals(null, Shadows.shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void systemAnswerIsSortedOnceIntoGrantedOrRefused() {
        ContactsScreen screen = Robolectric.buildActivity(ContactsScreen.class).setup().get();
        List<String> outcomes = new ArrayList<>();
        String[] perms = {Manifest.permission.READ_CONTACTS};
        // The permission is not granted yet, so this call only issues a request and no outcome is
        // recorded.
        screen.runWithPermissions(perms, record(outcomes));

        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(screen).getLastRequestedPermission();
        // The captured request carries the request code that the simulated answers below must
        // reuse.
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        assertTrue(outcomes.isEmpty());

        // Denied with no rationale due any more: only the settings screen can grant it.
        screen.onRequestPermissionsResult(request.requestCode, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, outcomes.size());
        assertEquals("refused", outcomes.get(0));
        // The callback fires once.
        screen.onRequestPermissionsResult(request.requestCode, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, outcomes.size());

        // A new screen: the first one's request still counts as running, so Android would answer a
        // second request there at once with empty arrays.
        ContactsScreen again = Robolectric.buildActivity(ContactsScreen.class).setup().get();
        again.runWithPermissions(perms, record(outcomes));
        // The grant is set on the shadow before the answer arrives, and the answer reuses the
        // first screen's request code. The outcome lands at index 1, after the earlier refusal.
        Shadows.shadowOf(again.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        again.onRequestPermissionsResult(request.requestCode, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted", outcomes.get(1));
    }

    @Test
    public void anInterruptedRequestWithNoAnswerIsNotAGrant() {
        ContactsScreen screen = Robolectric.buildActivity(ContactsScreen.class).setup().get();
        List<String> outcomes = new ArrayList<>();
        screen.runWithPermissions(new String[]{Manifest.permission.READ_CONTACTS}, record(outcomes));
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(screen).getLastRequestedPermission();

        // The system cancels the dialog and answers with empty arrays.
        screen.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        // This only rules out a grant; it does not fix which other outcome, if any, fires.
        assertFalse(outcomes.contains("granted"));
    }
}
