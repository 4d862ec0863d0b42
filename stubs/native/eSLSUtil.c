/*
 * stubs/native/eSLSUtil.c - plain stand-in of the app's absent native library "eSLSUtil" (JNI).
 * Not part of the app and not the real cipher: Encrypt, Decrypt and Decrypt2 of
 * com.calvaria.sisa.com.util.eSLSUtil pass the bytes through unchanged (Decrypt takes each int as
 * one byte). The portal stand-in's socket side (stubs/portal/SocketGen.java) sends its text data
 * unencrypted, which is what this library reads. Built by the project's build (pom.xml, exec step
 * "native") with the machine's gcc into <build dir>/native/libeSLSUtil.so; surefire puts that folder
 * on java.library.path. By hand:
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux stubs/native/eSLSUtil.c -o libeSLSUtil.so
 */
#include <jni.h>

static jlong copy_bytes(JNIEnv *env, jlong length, jbyteArray in, jbyteArray out) {
    jsize n = (*env)->GetArrayLength(env, in);
    jsize m = (*env)->GetArrayLength(env, out);
    if (length < n) n = (jsize) length;
    if (m < n) n = m;
    jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n, src);
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    return n;
}

JNIEXPORT jlong JNICALL Java_com_calvaria_sisa_com_util_eSLSUtil_Encrypt(JNIEnv *env, jobject self, jlong length,
        jbyteArray chInput, jbyteArray chResult) {
    return copy_bytes(env, length, chInput, chResult);
}

JNIEXPORT jlong JNICALL Java_com_calvaria_sisa_com_util_eSLSUtil_Decrypt2(JNIEnv *env, jobject self, jlong length,
        jbyteArray chInput, jbyteArray chResult) {
    return copy_bytes(env, length, chInput, chResult);
}

JNIEXPORT jlong JNICALL Java_com_calvaria_sisa_com_util_eSLSUtil_Decrypt(JNIEnv *env, jobject self, jlong length,
        jintArray chInput, jbyteArray chResult) {
    jsize n = (*env)->GetArrayLength(env, chInput);
    jsize m = (*env)->GetArrayLength(env, chResult);
    if (length < n) n = (jsize) length;
    if (m < n) n = m;
    jint *src = (*env)->GetIntArrayElements(env, chInput, NULL);
    jbyte *dst = (*env)->GetByteArrayElements(env, chResult, NULL);
    for (jsize i = 0; i < n; i++) dst[i] = (jbyte) src[i];
    (*env)->ReleaseByteArrayElements(env, chResult, dst, 0);
    (*env)->ReleaseIntArrayElements(env, chInput, src, JNI_ABORT);
    return n;
}
