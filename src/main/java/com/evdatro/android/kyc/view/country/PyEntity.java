/*
 * Gives each item handed to PyAdapter a text key; Country returns its nationality name.
 */
package com.evdatro.android.kyc.view.country;

public interface PyEntity {
    String getPinyin();
}
