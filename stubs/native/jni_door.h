/*
 * Shared by the stand-in JNI libraries of stubs/native (libNAME.c stands in for the native library
 * NAME, which can't be had). Every native method of a stand-in hands its receiver (the class, for a
 * static method), its name and its arguments (primitives boxed) to
 *     com.evdatro.stub.backend.JniDoor.call(Object self, String method, Object[] args)
 * and returns what that returns. FindClass resolves through the class loader of the class that
 * declares the native method, so the door is found in the loader that runs the app (under
 * Robolectric, its sandbox loader). A Java exception thrown by the door stays pending and is
 * thrown in the caller.
 *
 * A library lists its methods in a table, one line each: SHAPE(package, Class, method), where the
 * shape names the return (O an object, V void) and the argument kinds (L an object, Z a boolean,
 * J a long, I an int, B a byte).
 */
#ifndef JNI_DOOR_H
#define JNI_DOOR_H

#include <jni.h>
#include <stddef.h>

#define DOOR_CLASS "com/evdatro/stub/backend/JniDoor"
#define DOOR_SIG "(Ljava/lang/Object;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;"

static jobject box(JNIEnv *env, char kind, jvalue v) {
    const char *cls, *sig;
    switch (kind) {
        case 'Z': cls = "java/lang/Boolean"; sig = "(Z)Ljava/lang/Boolean;"; break;
        case 'B': cls = "java/lang/Byte"; sig = "(B)Ljava/lang/Byte;"; break;
        case 'I': cls = "java/lang/Integer"; sig = "(I)Ljava/lang/Integer;"; break;
        case 'J': cls = "java/lang/Long"; sig = "(J)Ljava/lang/Long;"; break;
        default: return v.l;
    }
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL) {
        return NULL;
    }
    jmethodID valueOf = (*env)->GetStaticMethodID(env, c, "valueOf", sig);
    jobject boxed = valueOf == NULL ? NULL : (*env)->CallStaticObjectMethodA(env, c, valueOf, &v);
    (*env)->DeleteLocalRef(env, c);
    return boxed;
}

/* kinds holds one letter per argument; args holds the arguments in that order. */
static jobject door(JNIEnv *env, jobject self, const char *method, const char *kinds, const jvalue *args) {
    jclass cls = (*env)->FindClass(env, DOOR_CLASS);
    if (cls == NULL) {
        return NULL;
    }
    jmethodID call = (*env)->GetStaticMethodID(env, cls, "call", DOOR_SIG);
    if (call == NULL) {
        (*env)->DeleteLocalRef(env, cls);
        return NULL;
    }
    jsize n = 0;
    while (kinds[n] != '\0') {
        n++;
    }
    jclass objectClass = (*env)->FindClass(env, "java/lang/Object");
    jobjectArray array = objectClass == NULL ? NULL : (*env)->NewObjectArray(env, n, objectClass, NULL);
    jobject result = NULL;
    if (array != NULL) {
        jsize i;
        for (i = 0; i < n; i++) {
            jobject arg = box(env, kinds[i], args[i]);
            if ((*env)->ExceptionCheck(env)) {
                break;
            }
            (*env)->SetObjectArrayElement(env, array, i, arg);
            if (kinds[i] != 'L' && arg != NULL) {
                (*env)->DeleteLocalRef(env, arg);
            }
        }
        if (!(*env)->ExceptionCheck(env)) {
            jstring name = (*env)->NewStringUTF(env, method);
            if (name != NULL) {
                result = (*env)->CallStaticObjectMethod(env, cls, call, self, name, array);
                (*env)->DeleteLocalRef(env, name);
            }
        }
        (*env)->DeleteLocalRef(env, array);
    }
    if (objectClass != NULL) {
        (*env)->DeleteLocalRef(env, objectClass);
    }
    (*env)->DeleteLocalRef(env, cls);
    return result;
}

#define JNAME(pkg, cls, m) Java_##pkg##_##cls##_##m

#define O_(pkg, cls, m) \
    JNIEXPORT jobject JNICALL JNAME(pkg, cls, m)(JNIEnv *e, jobject s) { \
        return door(e, s, #m, "", NULL); }
#define O_L(pkg, cls, m) \
    JNIEXPORT jobject JNICALL JNAME(pkg, cls, m)(JNIEnv *e, jobject s, jobject a) { \
        jvalue v[1]; v[0].l = a; return door(e, s, #m, "L", v); }
#define O_LL(pkg, cls, m) \
    JNIEXPORT jobject JNICALL JNAME(pkg, cls, m)(JNIEnv *e, jobject s, jobject a, jobject b) { \
        jvalue v[2]; v[0].l = a; v[1].l = b; return door(e, s, #m, "LL", v); }
#define O_Z(pkg, cls, m) \
    JNIEXPORT jobject JNICALL JNAME(pkg, cls, m)(JNIEnv *e, jobject s, jboolean a) { \
        jvalue v[1]; v[0].z = a; return door(e, s, #m, "Z", v); }
#define V_(pkg, cls, m) \
    JNIEXPORT void JNICALL JNAME(pkg, cls, m)(JNIEnv *e, jobject s) { \
        door(e, s, #m, "", NULL); }
#define V_L(pkg, cls, m) \
    JNIEXPORT void JNICALL JNAME(pkg, cls, m)(JNIEnv *e, jobject s, jobject a) { \
        jvalue v[1]; v[0].l = a; door(e, s, #m, "L", v); }
#define V_LL(pkg, cls, m) \
    JNIEXPORT void JNICALL JNAME(pkg, cls, m)(JNIEnv *e, jobject s, jobject a, jobject b) { \
        jvalue v[2]; v[0].l = a; v[1].l = b; door(e, s, #m, "LL", v); }

#endif
