/*
 * Stand-in for libcs_avr.so (loaded by ai.security.risk.AvrRisk; it holds the natives of
 * ai.security.bridge.RiskNative): each native method forwards through jni_door.h to
 * com.evdatro.stub.backend.JniDoor. AvrRisk then loads a second library whose name the code
 * hides; that load stays as it is.
 */
#include "jni_door.h"

#define SECURITY_BRIDGE ai_security_bridge

V_LL(SECURITY_BRIDGE, RiskNative, nativeSetup)
O_L(SECURITY_BRIDGE, RiskNative, nativeGetToken)
V_L(SECURITY_BRIDGE, RiskNative, nativeUpdateConfig)
