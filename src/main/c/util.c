/* The app's native library "util", loaded by com.app.util.NUtil. */
#include <jni.h>

static jint next_handle = 0;

JNIEXPORT jint JNICALL Java_com_app_util_NUtil_init(JNIEnv *env, jclass cls, jobject ctx, jstring priKey)
{
	return ++next_handle;
}

JNIEXPORT void JNICALL Java_com_app_util_NUtil_release(JNIEnv *env, jclass cls, jint context)
{
}
