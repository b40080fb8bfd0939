/*
 * Factory contract returning a RefreshFooter built from a Context and its RefreshLayout.
 */
package com.evdatro.android.widget.refresh.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
