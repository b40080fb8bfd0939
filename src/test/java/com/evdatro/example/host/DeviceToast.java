package com.evdatro.example.host;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's Toast, for the start and the tests (robolectric.properties): as on a device, a toast
 * made with no text holds an empty one, which setText then fills (the guard's OTP page makes its
 * toasts so); Robolectric's ShadowToast, which it is otherwise, fails on the null text.
 */
@Implements(Toast.class)
public class DeviceToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
