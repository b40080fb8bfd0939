// Stand-in for the Samsung Pay partner SDK (no served package): only the members the payment
// module calls. There is no Samsung Pay on these machines: the status is always "not supported"
// and every payment fails, as on a device without it.
package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomSheet {
    private final Map<String, SheetControl> controls = new LinkedHashMap<>();

    public void addControl(SheetControl control) {
        controls.put(control.getControlId(), control);
    }

    public SheetControl getSheetControl(String controlId) {
        return controls.get(controlId);
    }

    public void updateControl(SheetControl control) {
        controls.put(control.getControlId(), control);
    }
}
