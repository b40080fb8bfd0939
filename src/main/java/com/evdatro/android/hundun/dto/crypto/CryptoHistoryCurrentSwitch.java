/*
 * One boolean flag, read by Gson from the JSON key switch, which is a Java keyword.
 */
package com.evdatro.android.hundun.dto.crypto;

import com.google.gson.annotations.SerializedName;

public class CryptoHistoryCurrentSwitch {

    @SerializedName("switch")
    public boolean switchName;
}
