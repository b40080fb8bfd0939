/*
 * Service type that only inherits the repository accessors of SupportServiceComponent.
 */
package com.evdatro.android.marketing.domain.service;

public interface FacebookService extends SupportServiceComponent {}
