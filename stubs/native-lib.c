/*
 * Stand-in for the app's native library, which hides the ad ids and keys and is not rebuilt here.
 * It returns as many "::"-separated fields as FireBaseInitializeApp reads, each a placeholder:
 * no id, key or decoded text.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_talverel_dev_removelogo_video_FireBaseInitializeApp_StringADMobCode(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "stand-in-pub-id::stand-in-app-id::stand-in-banner-id::"
            "stand-in-interstitial-id::stand-in-native-id::stand-in-merchant-id::"
            "stand-in-public-key::stand-in-firebase-key");
}

JNIEXPORT jstring JNICALL
Java_com_talverel_dev_removelogo_video_FireBaseInitializeApp_StringFBCode(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "stand-in-native-banner-id::stand-in-native-id::"
            "stand-in-interstitial-id::stand-in-banner-id");
}
