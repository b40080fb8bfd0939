package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;

/**
 * One coin on the shelf.
 */
public class CoinItem implements Serializable {
    public CoinInfo assetInfo;
}
