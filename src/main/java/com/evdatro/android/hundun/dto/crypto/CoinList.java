package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;
import java.util.List;

/**
 * The coins on the shelf, in rank order.
 */
public class CoinList implements Serializable {
    public List<CoinItem> data;
}
