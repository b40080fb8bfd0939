package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;

/**
 * The asset of a listed coin.
 */
public class CoinInfo implements Serializable {
    public String code;
    public String name;
    public String iconUrl;
}
