package com.evdatro.android.evbus.domain.value;

/**
 * Once: removed after its first event. Forever: kept until stopWatch.
 */
public enum SubscriptionMode {
    Once,
    Forever
}
