/*
 * Stand-in for the app's native playback library "playback" (stubs/, see README), behind
 * playRecord.PlaybackView. It decodes and draws nothing: init opens the file given, render
 * reports -2 (the end) once a file has been played or when none could be opened, and the zoom
 * is kept. Built by the Maven build with gcc.
 */
#include <jni.h>
#include <stdio.h>

#define F(name) Java_com_es_aries_ibabyview_playRecord_PlaybackView_##name

static FILE *file = NULL;
static float zoom_rate = 1, zoom_x = 0, zoom_y = 0;

static void close_file(void) {
	if (file) {
		fclose(file);
		file = NULL;
	}
}

JNIEXPORT void JNICALL F(native_1pb_1start)(JNIEnv *env, jobject obj) {}
JNIEXPORT void JNICALL F(native_1pb_1init)(JNIEnv *env, jobject obj, jstring path) {
	const char *p;
	close_file();
	if (path == NULL) return;
	p = (*env)->GetStringUTFChars(env, path, NULL);
	file = fopen(p, "rb");
	(*env)->ReleaseStringUTFChars(env, path, p);
}
JNIEXPORT void JNICALL F(native_1pb_1destroy)(JNIEnv *env, jobject obj) { close_file(); }
JNIEXPORT void JNICALL F(native_1pb_1gl_1resize)(JNIEnv *env, jobject obj, jint w, jint h) {}
/* Reads through the file, a block a shown frame; -2 at its end. */
JNIEXPORT jint JNICALL F(native_1pb_1gl_1render)(JNIEnv *env, jobject obj, jint show) {
	char block[4096];
	if (!file) return -2;
	if (show && fread(block, 1, sizeof block, file) < sizeof block) {
		close_file();
		return -2;
	}
	return 0;
}
JNIEXPORT jboolean JNICALL F(native_1pb_1isPlayFile)(JNIEnv *env, jobject obj) { return file != NULL; }
JNIEXPORT jint JNICALL F(native_1pb_1getFPS)(JNIEnv *env, jobject obj) { return 15; }
JNIEXPORT jboolean JNICALL F(native_1pb_1setZoom)(JNIEnv *env, jobject obj, jfloat rate, jfloat x, jfloat y) {
	zoom_rate = rate;
	zoom_x = x;
	zoom_y = y;
	return 1;
}
