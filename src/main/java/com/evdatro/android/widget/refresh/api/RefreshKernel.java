package com.evdatro.android.widget.refresh.api;

/**
 * Handed by the layout to its header or footer when it is initialised.
 */
public interface RefreshKernel {
}
