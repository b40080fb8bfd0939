/*
 * Identifies a coin by an immutable code name, with an optional alias and icon URL that remain
 * publicly writable.
 */
package com.evdatro.android.crypto.domain.value;

import java.io.Serializable;

public final class CoinType implements Serializable {

    private final String name;
    public String alias;
    public String iconUrl;

    private CoinType(String name) {
        this.name = name;
    }

    private CoinType(String name, String alias, String iconUrl) {
        this.name = name;
        this.alias = alias;
        this.iconUrl = iconUrl;
    }

    /**
     * Leaves alias and iconUrl null; use the three-argument factory when display data is known.
     */
    public static CoinType with(String coinCode) {
        return new CoinType(coinCode);
    }

    public static CoinType with(String coinCode, String alias, String iconUrl) {
        return new CoinType(coinCode, alias, iconUrl);
    }

    public String name() {
        return this.name;
    }
}
