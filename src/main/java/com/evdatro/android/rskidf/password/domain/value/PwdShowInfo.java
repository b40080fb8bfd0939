/*
 * Holds three display strings, title, description and tips, fixed at construction and read through
 * public final fields.
 */
package com.evdatro.android.rskidf.password.domain.value;

@Deprecated
public class PwdShowInfo {

    public final String title;
    public final String description;
    public final String tips;

    public PwdShowInfo(String title, String description, String tips) {
        this.title = title;
        this.description = description;
        this.tips = tips;
    }
}
