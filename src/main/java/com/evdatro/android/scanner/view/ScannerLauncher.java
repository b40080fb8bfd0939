/*
 * Starts the scan activity after ScanBridge.init, placing the listener in a static activity field
 * before startActivity so the new activity can find it.
 */
package com.evdatro.android.scanner.view;

import android.content.Context;
import android.content.Intent;

import java.util.Objects;

public final class ScannerLauncher {

    public static void launch(Context ctx, ScanListener scanListener) {
        Objects.requireNonNull(ctx, "context should not be null");
        ScanBridge.init(ctx);
        final Intent intent = new Intent(ctx, ScanQrdActivity.class);
        ScanQrdActivity.scanListener = scanListener;
        ctx.startActivity(intent);
    }
}
