/*
 * Mutable holder for a single language value string; the field is public and nothing checks it.
 */
package com.evdatro.android.hundun.dto;

public class Language {
    public String value;
}
