/*
 * Mutable bundle of a page key, its layout text, a protocol version string and an int page
 * version.
 */
package com.evdatro.android.hundun.dto;

public final class PageLayoutDefinition {
    public PageKey pageKey;
    public String pageLayout;
    public String pageProtocolVersion;
    public int pageVersion;
}
