package com.evdatro.android.module.cms.view;

/**
 * Implemented by the home screen: selects one of its bottom tabs.
 */
public interface OpenTabInterface {
    void openSpecificTab(int position);
}
