package com.evdatro.android.marketing.domain.service;

/**
 * Empty marker interface that declares no members.
 */
public interface SupportServiceComponent {
}
