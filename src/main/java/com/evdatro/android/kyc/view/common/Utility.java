package com.evdatro.android.kyc.view.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Small helpers of the KYC screens.
 */
public class Utility {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
