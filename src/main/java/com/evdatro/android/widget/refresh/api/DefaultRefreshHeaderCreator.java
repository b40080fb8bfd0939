/*
 * Factory contract returning a RefreshHeader built from a Context and its RefreshLayout.
 */
package com.evdatro.android.widget.refresh.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
