/*
 * Stand-in for the app's native library (native-lib), built by this project. It returns
 * placeholder ad ids only, never real ones: eight parts joined by "::", in the order
 * FireBaseInitializeApp reads them (publisher, app, banner, rectangle banner, collapsible banner,
 * interstitial, native, app open).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_ixdetix_gpsweather_dp_FireBaseInitializeApp_StringADMobCode(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return (*env)->NewStringUTF(env,
            "pub-placeholder::app-placeholder::banner-placeholder::banner-rectangle-placeholder::"
            "banner-collapsible-placeholder::interstitial-placeholder::native-placeholder::"
            "app-open-placeholder");
}
