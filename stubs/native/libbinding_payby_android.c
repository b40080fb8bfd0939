/*
 * Stand-in for libbinding_payby_android.so (loaded by com.evdatro.infr.Network): each native method
 * forwards through jni_door.h to com.evdatro.stub.backend.JniDoor.
 */
#include "jni_door.h"

#define EVDATRO_INFR com_evdatro_infr

V_LL(EVDATRO_INFR, Network, init)
V_LL(EVDATRO_INFR, Network, setHeader)
O_L(EVDATRO_INFR, Network, getAppSalt)
