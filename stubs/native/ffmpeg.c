/*
 * Stand-in for the app's native video library "ffmpeg" (stubs/, see README): the decoder and
 * GL renderer of VideoGLSurfaceView and DP2PVideoGLSurfaceView. It decodes and draws nothing;
 * it keeps the state the calls set (source and connection after init, image profile, recording
 * into a file in the folder given, playback of a file, zoom), and converts PCM to IMA ADPCM for
 * talk. Built by the Maven build with gcc.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define F(name) Java_com_es_aries_ibabyview_VideoGLSurfaceView_##name
#define P(name) Java_com_es_aries_ibabyview_DP2PVideoGLSurfaceView_##name

static int source_type = -1;
static int connected = 0;
static int playing = 0;
static int profile = 0;
static int profile_fps = 15;
static FILE *record_file = NULL;
static float zoom_scale = 1, zoom_x = 0, zoom_y = 0;

static void stop_record(void) {
	if (record_file) {
		fclose(record_file);
		record_file = NULL;
	}
}

JNIEXPORT void JNICALL F(native_1init)(JNIEnv *env, jobject obj, jstring file, jstring ip, jint type, jstring auth) {
	source_type = type;
	connected = (type == 0 || type == 1) && ip != NULL;
	playing = (type == 2) && file != NULL;
}
JNIEXPORT void JNICALL F(native_1start)(JNIEnv *env, jobject obj) {}
JNIEXPORT void JNICALL F(native_1destroy)(JNIEnv *env, jobject obj) {
	connected = 0;
	playing = 0;
	stop_record();
}
JNIEXPORT void JNICALL F(native_1gl_1resize)(JNIEnv *env, jobject obj, jint w, jint h) {}
JNIEXPORT void JNICALL F(native_1gl_1render)(JNIEnv *env, jobject obj) {}
JNIEXPORT jboolean JNICALL F(native_1isConnected)(JNIEnv *env, jobject obj) { return connected; }
/* No stream is decoded, so no temperature, volume or payload is read from it. */
JNIEXPORT jint JNICALL F(native_1getTemperature)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT jdouble JNICALL F(native_1getVolume)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT jdouble JNICALL F(native_1getVolumeTriggered)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT void JNICALL F(native_1getCurrentPayLoad)(JNIEnv *env, jobject obj, jbyteArray payload) {}
JNIEXPORT void JNICALL F(native_1getAudioData)(JNIEnv *env, jobject obj, jbyteArray audio) {}
/* No audio arrives: the caller is kept waiting a frame, as for a stream that has none yet. */
JNIEXPORT jboolean JNICALL F(native_1isAudioDataAvailable)(JNIEnv *env, jobject obj) {
	usleep(20000);
	return 0;
}
JNIEXPORT void JNICALL F(native_1getSnapshot)(JNIEnv *env, jobject obj, jobject bitmap) {}
JNIEXPORT jboolean JNICALL F(native_1shouldDoSnapshot)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT jboolean JNICALL F(native_1isLightOn)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT jboolean JNICALL F(native_1setImageSourceProfile)(JNIEnv *env, jobject obj, jint id, jint fps) {
	profile = id;
	profile_fps = fps;
	return 1;
}
JNIEXPORT jint JNICALL F(native_1getImageSourceProfile)(JNIEnv *env, jobject obj) { return profile; }
JNIEXPORT jboolean JNICALL F(native_1isRecording)(JNIEnv *env, jobject obj) { return record_file != NULL; }
JNIEXPORT void JNICALL F(native_1startRecord)(JNIEnv *env, jobject obj, jstring folder, jint fps) {
	char path[1024], stamp[32];
	const char *dir;
	time_t now = time(NULL);
	if (folder == NULL || record_file) return;
	dir = (*env)->GetStringUTFChars(env, folder, NULL);
	strftime(stamp, sizeof stamp, "%Y%m%d%H%M%S", localtime(&now));
	snprintf(path, sizeof path, "%s/%s.avi", dir, stamp);
	(*env)->ReleaseStringUTFChars(env, folder, dir);
	record_file = fopen(path, "wb");
}
JNIEXPORT void JNICALL F(native_1stopRecord)(JNIEnv *env, jobject obj) { stop_record(); }
JNIEXPORT jint JNICALL F(native_1getFPS)(JNIEnv *env, jobject obj) { return profile_fps; }
JNIEXPORT jint JNICALL F(native_1getCurrentFPS)(JNIEnv *env, jobject obj) { return connected ? profile_fps : 0; }
JNIEXPORT jint JNICALL F(native_1getCurrentTestTime)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT jboolean JNICALL F(native_1isPlayingRecordVideoFile)(JNIEnv *env, jobject obj) { return playing; }
JNIEXPORT jboolean JNICALL F(native_1setZoomParamters)(JNIEnv *env, jobject obj, jfloat scale, jfloat x, jfloat y) {
	zoom_scale = scale;
	zoom_x = x;
	zoom_y = y;
	return 1;
}
JNIEXPORT void JNICALL F(native_1setP2PFrameData)(JNIEnv *env, jobject obj, jint length, jbyteArray data) {}

/* IMA ADPCM: 16-bit little-endian PCM in, 4 bits a sample out, low nibble first. */
static const int step_table[89] = {
	7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45, 50, 55, 60, 66, 73, 80, 88, 97,
	107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371, 408, 449, 494, 544, 598, 658, 724, 796,
	876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428,
	4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350,
	22385, 24623, 27086, 29794, 32767 };
static const int index_table[16] = { -1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8 };

JNIEXPORT void JNICALL F(native_1pcmToAdpcmConvert)(JNIEnv *env, jobject obj, jbyteArray pcm, jint size, jbyteArray adpcm) {
	int predicted = 0, index = 0, i, samples;
	jbyte *in, *out;
	if (pcm == NULL || adpcm == NULL) return;
	samples = size / 2;
	if ((*env)->GetArrayLength(env, pcm) < size || (*env)->GetArrayLength(env, adpcm) < (samples + 1) / 2) return;
	in = (*env)->GetByteArrayElements(env, pcm, NULL);
	out = (*env)->GetByteArrayElements(env, adpcm, NULL);
	for (i = 0; i < samples; i++) {
		int sample = (short) ((in[2 * i] & 0xFF) | (in[2 * i + 1] << 8));
		int step = step_table[index], diff = sample - predicted, code = 0, delta = step >> 3;
		if (diff < 0) { code = 8; diff = -diff; }
		if (diff >= step) { code |= 4; diff -= step; delta += step; }
		if (diff >= step >> 1) { code |= 2; diff -= step >> 1; delta += step >> 1; }
		if (diff >= step >> 2) { code |= 1; delta += step >> 2; }
		predicted += (code & 8) ? -delta : delta;
		if (predicted > 32767) predicted = 32767;
		if (predicted < -32768) predicted = -32768;
		index += index_table[code];
		if (index < 0) index = 0;
		if (index > 88) index = 88;
		if (i % 2 == 0) out[i / 2] = (jbyte) code;
		else out[i / 2] |= (jbyte) (code << 4);
	}
	(*env)->ReleaseByteArrayElements(env, pcm, in, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, adpcm, out, 0);
}

JNIEXPORT void JNICALL P(native_1init)(JNIEnv *env, jobject obj, jboolean high_end) {}
JNIEXPORT void JNICALL P(native_1destroy)(JNIEnv *env, jobject obj) {}
JNIEXPORT void JNICALL P(native_1gl_1resize)(JNIEnv *env, jobject obj, jint w, jint h) {}
JNIEXPORT void JNICALL P(native_1gl_1render)(JNIEnv *env, jobject obj) {}
JNIEXPORT void JNICALL P(native_1start)(JNIEnv *env, jobject obj) {}
