/*
 * Stand-in for the Huawei account sign-in kit (HMS hwid), which no served package provides. Only
 * the members the oauth module and the login screen call. There is no Huawei account service here:
 * the sign-in intent names no screen and every parsed result is a failed task.
 */
package com.huawei.hms.support.hwid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class HuaweiIdAuthButton extends Button {
    public HuaweiIdAuthButton(Context context) {
        super(context);
    }

    public HuaweiIdAuthButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
