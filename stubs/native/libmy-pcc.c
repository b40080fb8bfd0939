/*
 * Stand-in for libmy-pcc.so (loaded by com.ralrara.android.core.pcc.PXRPccHelper): each native
 * method forwards through jni_door.h to com.evdatro.stub.backend.JniDoor.
 */
#include "jni_door.h"

#define RALRARA_ANDROID_CORE_PCC com_ralrara_android_core_pcc

O_L(RALRARA_ANDROID_CORE_PCC, PXRPccHelper, pccCashInEmvcoQrCode)
O_L(RALRARA_ANDROID_CORE_PCC, PXRPccHelper, pccEmvcoQrCode)
O_LL(RALRARA_ANDROID_CORE_PCC, PXRPccHelper, pccCashOutEmvcoQrCode)

JNIEXPORT jobject JNICALL JNAME(RALRARA_ANDROID_CORE_PCC, PXRPccHelper, pccFinalEncode)(JNIEnv *e, jobject s, jobject a0, jobject a1, jlong a2, jlong a3, jint a4, jint a5, jint a6, jbyte a7) {
    jvalue v[8];
    v[0].l = a0; v[1].l = a1; v[2].j = a2; v[3].j = a3; v[4].i = a4; v[5].i = a5; v[6].i = a6; v[7].b = a7;
    return door(e, s, "pccFinalEncode", "LLJJIIIB", v);
}
