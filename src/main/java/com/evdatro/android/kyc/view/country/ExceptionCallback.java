/*
 * Lets the caller of getAll react separately to asset read failures and to JSON parse failures.
 */
package com.evdatro.android.kyc.view.country;

import java.io.IOException;

import org.json.JSONException;

public abstract class ExceptionCallback {
    public abstract void onIOException(IOException e);
    public abstract void onJSONException(JSONException e);
}
