/*
 * Callback given a Context and a RefreshLayout to configure, returning nothing.
 */
package com.evdatro.android.widget.refresh.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DefaultRefreshInitializer {
    void initialize(@NonNull Context context, @NonNull RefreshLayout refreshLayout);
}
