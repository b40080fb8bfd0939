/*
 * Mutable holder pairing an address name and detail with one coordinate point.
 */
package com.evdatro.android.module.map.domain;

public class SearchResult {
    public String address_name;
    public double lat;
    public double lng;
    public String address_detail;
}
