/*
 * Records, per FidoType, whether a biometric type is supported and whether it is open. The record
 * is built with the with factory and extended fluently with add and put. A key of ALL makes every
 * type count as supported.
 */
package com.evdatro.android.fido.domain.value;

import java.util.HashMap;
import java.util.Map;

public class FidoResult {

    public String getMessage() {
        return message;
    }

    public FidoResult setMessage(String message) {
        this.message = message;
        return this;
    }

    private String message;

    private final Map<FidoType, OpenStatus> openStatusMap;

    private FidoResult(Map<FidoType, OpenStatus> openStatusMap) {
        this.openStatusMap = openStatusMap;
    }

    /**
     * Example: a map holding FINGER only gives true for FINGER and false for FACE; a map holding
     * ALL gives true for both.
     */
    public boolean isSupport(FidoType fidoType) {
        if (openStatusMap == null) {
            return false;
        }
        if (openStatusMap.containsKey(FidoType.ALL)) {
            return true;
        }
        return openStatusMap.containsKey(fidoType);
    }

    public boolean isOpen(FidoType fidoType) {
        // Needs the exact type's own entry. After with(ALL, OPEN), isOpen(FINGER) is false,
        // because isSupport passes but get(FINGER) is null.
        return isSupport(fidoType) && openStatusMap.get(fidoType) == OpenStatus.OPEN;
    }

    public static FidoResult with(FidoType fidoType, OpenStatus openStatus) {
        HashMap<FidoType, OpenStatus> map = new HashMap<>();
        map.put(fidoType, openStatus);
        return new FidoResult(map);
    }

    public FidoResult add(FidoType fidoType) {
        // Keeps any existing status, so add never downgrades an OPEN entry to CLOSE.
        if (!openStatusMap.containsKey(fidoType)) {
            openStatusMap.put(fidoType, OpenStatus.CLOSE);
        }
        return this;
    }

    public FidoResult put(FidoType fidoType, OpenStatus openStatus) {
        openStatusMap.put(fidoType, openStatus);
        return this;
    }
}
