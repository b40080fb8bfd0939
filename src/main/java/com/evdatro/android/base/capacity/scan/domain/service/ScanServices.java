/*
 * Marker interface that adds nothing beyond the log service and repository accessors.
 */
package com.evdatro.android.base.capacity.scan.domain.service;

interface ScanServices extends ServiceProvider {
}
