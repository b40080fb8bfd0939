package com.evdatro.android.pagedyn;

public final class R {
}
