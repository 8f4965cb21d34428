/*
 * Stand-in for the native game, libgame, which the Cocos2d-x engine runs. It implements every
 * native method of ReinforceMasterActivity and reports each call with its arguments through
 * android.util.Log under the tag "GameStandIn", so that a run or a test can read what the game was
 * told. It calls nothing by itself. The build compiles it with gcc.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define GAME(name) JNICALL Java_com_welmevex_ReinforceMaster_ReinforceMasterActivity_##name

static void report(JNIEnv *env, const char *format, ...) {
    char text[4096];
    va_list args;
    va_start(args, format);
    vsnprintf(text, sizeof text, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "GameStandIn"),
                                (*env)->NewStringUTF(env, text));
}

/* Reports name(a, b, c) with up to three string arguments; a null string reads "null". */
static void report_strings(JNIEnv *env, const char *prefix, jstring a, jstring b, jstring c) {
    jstring strings[3] = {a, b, c};
    const char *chars[3] = {"null", "null", "null"};
    for (int i = 0; i < 3; i++) {
        if (strings[i] != NULL) chars[i] = (*env)->GetStringUTFChars(env, strings[i], NULL);
    }
    report(env, prefix, chars[0], chars[1], chars[2]);
    for (int i = 0; i < 3; i++) {
        if (strings[i] != NULL) (*env)->ReleaseStringUTFChars(env, strings[i], chars[i]);
    }
}

#define NO_ARGS(name) JNIEXPORT void GAME(name)(JNIEnv *env, jobject self) { report(env, #name "()"); }
#define INT_ARG(name) JNIEXPORT void GAME(name)(JNIEnv *env, jobject self, jint a) { report(env, #name "(%d)", a); }
#define BOOL_ARG(name) JNIEXPORT void GAME(name)(JNIEnv *env, jobject self, jboolean a) { \
    report(env, #name "(%s)", a ? "true" : "false"); }

NO_ARGS(initJNIBridge)
NO_ARGS(OnWebviewClosed)
BOOL_ARG(OnPurchaseItemComplete)
NO_ARGS(OnDataFeeAgreementOk)
NO_ARGS(OnUserInfoChanged)
NO_ARGS(onAdsLoaded)
NO_ARGS(onAdsClosed)
NO_ARGS(onTapjoyInitSuccess)
NO_ARGS(onTapjoyInitFailure)
NO_ARGS(onTapjoyAdWallSuccess)
NO_ARGS(onTapjoyAdWallFailure)
NO_ARGS(onTapjoyAdWallClosed)
NO_ARGS(onTapjoyCurrencyEarned)
NO_ARGS(onUnityAdsReward)
INT_ARG(sendChargeResultFailure)
NO_ARGS(sendGoogleSigninSuccess)
INT_ARG(sendGoogleSigninFailure)
BOOL_ARG(onDradelixCheckEnded)

JNIEXPORT void GAME(sendMessageBridge)(JNIEnv *env, jobject self, jstring key, jstring name, jstring data) {
    report_strings(env, "sendMessageBridge(%s, %s, %s)", key, name, data);
}

JNIEXPORT void GAME(onGooglePlayMultiRoom)(JNIEnv *env, jobject self, jint state, jint count) {
    report(env, "onGooglePlayMultiRoom(%d, %d)", state, count);
}

JNIEXPORT void GAME(onGooglePlayMultiReceive)(JNIEnv *env, jobject self, jstring actorId, jstring message) {
    report_strings(env, "onGooglePlayMultiReceive(%s, %s)", actorId, message, NULL);
}

JNIEXPORT void GAME(onGooglePlayMultiUserInfo)(JNIEnv *env, jobject self, jboolean logined, jstring gpid) {
    report_strings(env, logined ? "onGooglePlayMultiUserInfo(true, %s)" : "onGooglePlayMultiUserInfo(false, %s)",
                   gpid, NULL, NULL);
}

JNIEXPORT void GAME(onGoogleSaveLoaded)(JNIEnv *env, jobject self, jstring json) {
    report_strings(env, "onGoogleSaveLoaded(%s)", json, NULL, NULL);
}

JNIEXPORT void GAME(sendChargeResultSuccess)(JNIEnv *env, jobject self, jint amount, jstring txid, jstring token) {
    char prefix[64];
    snprintf(prefix, sizeof prefix, "sendChargeResultSuccess(%d, %%s, %%s)", amount);
    report_strings(env, prefix, txid, token, NULL);
}

JNIEXPORT void GAME(sendGoogleRankingResult)(JNIEnv *env, jobject self, jint mode, jint rank, jint score) {
    report(env, "sendGoogleRankingResult(%d, %d, %d)", mode, rank, score);
}
