/*
 * Coordinate pair kept as BigDecimal so decimal digits are not rounded.
 */
package com.evdatro.android.hundun.dto.kyc;

import java.math.BigDecimal;

public class LatLngInfo {
    /* **纬度**  */
    public BigDecimal lat;
    /* **经度**  */
    public BigDecimal lng;
}
