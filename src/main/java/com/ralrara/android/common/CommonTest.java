/*
 * Logs one fixed debug message under the tag "TAG" when called.
 */
package com.ralrara.android.common;

import android.util.Log;

@Deprecated
public class CommonTest {

    public static void commonTest() {
        Log.d("TAG", "this is common test!");
    }
}
