/*
 * Contract for a refresh header: four state codes plus callbacks for movement deltas, release and
 * refresh completion.
 */
package com.evdatro.android.widget.xrecycler;

interface BaseRefreshHeader {
    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    void onMove(float delta);

    boolean releaseAction();

    void refreshComplete();
}
