package com.evdatro.android.base.ble.lib_ble.bean;

import com.evdatro.android.base.ble.lib_ble.utils.HexUtils;

/**
 * A value read from, or notified by, a characteristic.
 */
public class CharacteristicValues {
    private final byte[] byArr;

    public CharacteristicValues(byte[] byArr) {
        this.byArr = byArr == null ? new byte[0] : byArr;
    }

    public byte[] getByArr() {
        return byArr;
    }

    /**
     * The bytes as upper-case hex, e.g. "FE01".
     */
    public String getHex2Str() {
        return HexUtils.bytesToHexNew(byArr);
    }
}
