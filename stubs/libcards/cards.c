/*
 * Stand-in for libcards, the native game engine and renderer, which this project lacks.
 * It implements every native method of com.welvedor.cards.CARDSLib and logs each call with its
 * arguments through android.util.Log (tag "cards"). No game logic, no drawing.
 */
#include <stdarg.h>
#include <stdio.h>
#include "com_welvedor_cards_CARDSLib.h"

static void log_call(JNIEnv *env, const char *format, ...)
{
    char text[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(text, sizeof text, format, args);
    va_end(args);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "cards");
    jstring message = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, info, tag, message);
    (*env)->DeleteLocalRef(env, message);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

/* The characters of a string argument, or "null"; release_chars gives them back. */
static const char *chars_of(JNIEnv *env, jstring string)
{
    return string == NULL ? "null" : (*env)->GetStringUTFChars(env, string, NULL);
}

static void release_chars(JNIEnv *env, jstring string, const char *chars)
{
    if (string != NULL) {
        (*env)->ReleaseStringUTFChars(env, string, chars);
    }
}

/* Logs a call that takes one string: name(string). */
static void log_string_call(JNIEnv *env, const char *name, jstring string)
{
    const char *chars = chars_of(env, string);
    log_call(env, "%s(%s)", name, chars);
    release_chars(env, string, chars);
}

JNIEXPORT void JNICALL Java_com_welvedor_cards_CARDSLib_setAppLinkUri(JNIEnv *env, jobject self, jstring uri)
{
    log_string_call(env, "setAppLinkUri", uri);
}

JNIEXPORT void JNICALL Java_com_welvedor_cards_CARDSLib_setAdSettings(JNIEnv *env, jobject self)
{
    log_call(env, "setAdSettings()");
}

JNIEXPORT void JNICALL Java_com_welvedor_cards_CARDSLib_onAdEvent(JNIEnv *env, jclass cls, jint format,
        jint adNetwork, jint event, jstring data)
{
    const char *chars = chars_of(env, data);
    log_call(env, "onAdEvent(%d, %d, %d, %s)", format, adNetwork, event, chars);
    release_chars(env, data, chars);
}

JNIEXPORT void JNICALL Java_com_welvedor_cards_CARDSLib_setAdvertisingId(JNIEnv *env, jobject self, jstring id)
{
    log_string_call(env, "setAdvertisingId", id);
}

JNIEXPORT void JNICALL Java_com_welvedor_cards_CARDSLib_storeSetSkuDetails(JNIEnv *env, jobject self, jstring json)
{
    log_string_call(env, "storeSetSkuDetails", json);
}

JNIEXPORT void JNICALL Java_com_welvedor_cards_CARDSLib_storeSetPurchases(JNIEnv *env, jobject self, jstring json)
{
    log_string_call(env, "storeSetPurchases", json);
}

JNIEXPORT void JNICALL Java_com_welvedor_cards_CARDSLib_OnMotionEvent(JNIEnv *env, jobject self, jint event,
        jint x, jint y)
{
    log_call(env, "OnMotionEvent(%d, %d, %d)", event, x, y);
}

JNIEXPORT void JNICALL Java_com_welvedor_cards_CARDSLib_OnKeyEvent(JNIEnv *env, jobject self, jchar key)
{
    log_call(env, "OnKeyEvent(%d)", key);
}

JNIEXPORT void JNICALL Java_com_welvedor_cards_CARDSLib_init(JNIEnv *env, jobject self, jint gameTypeId,
        jstring language, jstring country, jint platform, jint sdk, jstring androidId, jint memoryClass,
        jdouble screenInches, jstring empty, jstring filesDir)
{
    jstring strings[] = { language, country, androidId, empty, filesDir };
    const char *chars[5];
    for (int i = 0; i < 5; i++) {
        chars[i] = chars_of(env, strings[i]);
    }
    log_call(env, "init(%d, %s, %s, %d, %d, %s, %d, %f, %s, %s)", gameTypeId, chars[0], chars[1], platform, sdk,
            chars[2], memoryClass, screenInches, chars[3], chars[4]);
    for (int i = 0; i < 5; i++) {
        release_chars(env, strings[i], chars[i]);
    }
}

JNIEXPORT void JNICALL Java_com_welvedor_cards_CARDSLib_renderNow(JNIEnv *env, jobject self)
{
    log_call(env, "renderNow()");
}

JNIEXPORT jint JNICALL Java_com_welvedor_cards_CARDSLib_step(JNIEnv *env, jobject self)
{
    log_call(env, "step()");
    return 0;
}

JNIEXPORT void JNICALL Java_com_welvedor_cards_CARDSLib_updateScreenDimensions(JNIEnv *env, jobject self,
        jint width, jint height, jdouble diagonalInches, jint insetLeft, jint insetTop, jint insetRight,
        jint insetBottom)
{
    log_call(env, "updateScreenDimensions(%d, %d, %f, left=%d, top=%d, right=%d, bottom=%d)", width, height,
            diagonalInches, insetLeft, insetTop, insetRight, insetBottom);
}

JNIEXPORT jstring JNICALL Java_com_welvedor_cards_CARDSLib_stringFromJNI(JNIEnv *env, jobject self, jstring hello)
{
    log_string_call(env, "stringFromJNI", hello);
    return hello;
}

JNIEXPORT void JNICALL Java_com_welvedor_cards_CARDSLib_initGL(JNIEnv *env, jobject self, jstring str)
{
    log_string_call(env, "initGL", str);
}

JNIEXPORT void JNICALL Java_com_welvedor_cards_CARDSLib_releaseGL(JNIEnv *env, jobject self)
{
    log_call(env, "releaseGL()");
}

JNIEXPORT void JNICALL Java_com_welvedor_cards_CARDSLib_destroy(JNIEnv *env, jobject self)
{
    log_call(env, "destroy()");
}
