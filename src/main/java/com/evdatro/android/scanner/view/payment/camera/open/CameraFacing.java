/*
 * Enumerates the two camera facings, back and front.
 */
package com.evdatro.android.scanner.view.payment.camera.open;

public enum CameraFacing {

  BACK,
  FRONT

}
