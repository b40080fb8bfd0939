/*
 * Stand-in for libpaybycpc_android.so (loaded by com.evdatro.app.log.RustLogger; it also holds the
 * natives of com.evdatro.app.PayCodeGen): each native method forwards through jni_door.h to
 * com.evdatro.stub.backend.JniDoor.
 */
#include "jni_door.h"

#define EVDATRO_APP com_evdatro_app
#define EVDATRO_APP_LOG com_evdatro_app_log

O_LL(EVDATRO_APP, PayCodeGen, createUPIMixinWithPCCFinal)
O_L(EVDATRO_APP, PayCodeGen, createPCCFinalFB)
V_LL(EVDATRO_APP_LOG, RustLogger, initialize)

JNIEXPORT jobject JNICALL JNAME(EVDATRO_APP, PayCodeGen, createPCCFinal)(JNIEnv *e, jobject s, jobject a0, jobject a1, jlong a2, jint a3, jboolean a4) {
    jvalue v[5];
    v[0].l = a0; v[1].l = a1; v[2].j = a2; v[3].i = a3; v[4].z = a4;
    return door(e, s, "createPCCFinal", "LLJIZ", v);
}

JNIEXPORT jobject JNICALL JNAME(EVDATRO_APP, PayCodeGen, createUPIMixin)(JNIEnv *e, jobject s, jobject a0, jobject a1, jobject a2, jlong a3, jint a4, jboolean a5) {
    jvalue v[6];
    v[0].l = a0; v[1].l = a1; v[2].l = a2; v[3].j = a3; v[4].i = a4; v[5].z = a5;
    return door(e, s, "createUPIMixin", "LLLJIZ", v);
}
