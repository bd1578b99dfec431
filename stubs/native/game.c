/*
 * Stand-in for the game's native engine (not rebuilt here). It takes what the Java layer hands
 * it (DbAndroid.nativeMessage, GalrovelJNI.sendMessage and sendTime) and logs each through
 * android.util.Log with the tag "Engine", so that a run shows what reached the engine.
 */
#include <jni.h>
#include <stdio.h>

static void engine_log(JNIEnv *env, const char *text)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Engine"), (*env)->NewStringUTF(env, text));
}

static void engine_log_with(JNIEnv *env, const char *format, jint value, jstring prms)
{
    const char *chars = prms ? (*env)->GetStringUTFChars(env, prms, NULL) : NULL;
    char text[4096];
    snprintf(text, sizeof text, format, value, chars ? chars : "");
    if (chars)
        (*env)->ReleaseStringUTFChars(env, prms, chars);
    engine_log(env, text);
}

JNIEXPORT void JNICALL Java_com_talrerix_androidSdk_core_DbAndroid_nativeMessage(JNIEnv *env, jclass cls, jint type, jstring prms)
{
    engine_log_with(env, "nativeMessage %d %s", type, prms);
}

JNIEXPORT void JNICALL Java_com_mellanex_popstar_utils_GalrovelJNI_sendMessage(JNIEnv *env, jclass cls, jint msg)
{
    engine_log_with(env, "sendMessage %d%s", msg, NULL);
}

JNIEXPORT void JNICALL Java_com_mellanex_popstar_utils_GalrovelJNI_sendTime(JNIEnv *env, jclass cls, jint date, jstring day)
{
    engine_log_with(env, "sendTime %d %s", date, day);
}
