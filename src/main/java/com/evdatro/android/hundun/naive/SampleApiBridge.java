/*
 * Provides only one shared instance, with no operations.
 */
package com.evdatro.android.hundun.naive;

public final class SampleApiBridge {
    private SampleApiBridge() {
    }

    public static final SampleApiBridge inst = new SampleApiBridge();
}
