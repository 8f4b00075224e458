/*
 * Stand-in for the app's native video library "ffmpeg" (stubs/, see README): the decoder and
 * GL renderer of VideoGLSurfaceView and DP2PVideoGLSurfaceView. It decodes and draws no picture.
 * For a camera on the home network it reads the stand-in camera's live stream (/stub/stream, see
 * stubs/server/stub/CameraServer.java) in native_start, from the address and authorization that
 * native_init gives until native_destroy, and answers temperature, sound level, light, audio and
 * connection from it; a recording holds the stream data received while it runs. It keeps the
 * state the other calls set (image profile, playback of a file, zoom), and converts PCM to IMA
 * ADPCM for talk. Built by the Maven build with gcc.
 */
#include <jni.h>
#include <netdb.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

#define F(name) Java_com_es_aries_ibabyview_VideoGLSurfaceView_##name
#define P(name) Java_com_es_aries_ibabyview_DP2PVideoGLSurfaceView_##name
#define AUDIO_FRAMES 16
#define AUDIO_FRAME_MAX 4096

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int source_type = -1;
static volatile int connected = 0;
static int playing = 0;
static int profile = 0;
static int profile_fps = 15;
static FILE *record_file = NULL;
static float zoom_scale = 1, zoom_x = 0, zoom_y = 0;

/* The camera's stream: session counts each native_init of a camera (0 after native_destroy),
 * generation each native_start, so that a newer view's reader takes over from an older one. */
static char host[256], authorization[512];
static volatile int session = 0, next_session = 0, generation = 0;
static volatile int temperature = 0, triggered = 0, light = 0;
static volatile double volume = 0;
static unsigned char audio[AUDIO_FRAMES][AUDIO_FRAME_MAX];
static int audio_size[AUDIO_FRAMES], audio_first = 0, audio_count = 0;

static void stop_record(void) {
	if (record_file) {
		fclose(record_file);
		record_file = NULL;
	}
}

static void copy_string(JNIEnv *env, jstring from, char *to, size_t size) {
	const char *chars;
	to[0] = 0;
	if (from == NULL) return;
	chars = (*env)->GetStringUTFChars(env, from, NULL);
	snprintf(to, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, from, chars);
}

JNIEXPORT void JNICALL F(native_1init)(JNIEnv *env, jobject obj, jstring file, jstring ip, jint type, jstring auth) {
	pthread_mutex_lock(&lock);
	source_type = type;
	playing = file != NULL;
	/* a P2P view gets its frames from Java and counts as connected; any other view without a
	 * file to play shows the camera at the address */
	connected = type == 1 && ip != NULL;
	copy_string(env, ip, host, sizeof host);
	copy_string(env, auth, authorization, sizeof authorization);
	session = (type != 1 && file == NULL && host[0]) ? ++next_session : 0;
	pthread_mutex_unlock(&lock);
}

/* Connects to host[:port] (port 80 when none) and asks for the stream; NULL when refused. */
static FILE *open_stream(void) {
	char name[256], request[1024], line[512], *colon;
	struct addrinfo hints = { 0 }, *found;
	struct timeval timeout = { 2, 0 };
	int fd;
	FILE *in;
	pthread_mutex_lock(&lock);
	snprintf(name, sizeof name, "%s", host);
	snprintf(request, sizeof request, "GET /stub/stream HTTP/1.0\r\nAuthorization: %s\r\n\r\n", authorization);
	pthread_mutex_unlock(&lock);
	colon = strchr(name, ':');
	if (colon) *colon = 0;
	hints.ai_socktype = SOCK_STREAM;
	if (getaddrinfo(name, colon ? colon + 1 : "80", &hints, &found) != 0) return NULL;
	fd = socket(found->ai_family, SOCK_STREAM, 0);
	if (fd < 0 || setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof timeout) != 0 || connect(fd, found->ai_addr, found->ai_addrlen) != 0 || write(fd, request, strlen(request)) < 0) {
		freeaddrinfo(found);
		if (fd >= 0) close(fd);
		return NULL;
	}
	freeaddrinfo(found);
	in = fdopen(fd, "r");
	if (!fgets(line, sizeof line, in) || !strstr(line, " 200")) {
		fclose(in);
		return NULL;
	}
	while (fgets(line, sizeof line, in) && strcmp(line, "\r\n") != 0) {}
	return in;
}

/* Reads the stream's records while this session and this reader last. */
static void read_stream(int mine, int serving) {
	char line[256];
	unsigned char frame[AUDIO_FRAME_MAX];
	int t, l, tr, size;
	double v;
	FILE *in = open_stream();
	if (!in) return;
	while (generation == mine && session == serving && fgets(line, sizeof line, in)
			&& sscanf(line, "temperature=%d volume=%lf triggered=%d light=%d audio=%d", &t, &v, &tr, &l, &size) == 5
			&& size >= 0 && size <= AUDIO_FRAME_MAX && fread(frame, 1, size, in) == (size_t) size) {
		pthread_mutex_lock(&lock);
		if (session == serving) {
			temperature = t;
			volume = v;
			triggered = tr;
			light = l;
			connected = 1;
			if (audio_count == AUDIO_FRAMES) {
				audio_first = (audio_first + 1) % AUDIO_FRAMES;
				audio_count--;
			}
			memcpy(audio[(audio_first + audio_count) % AUDIO_FRAMES], frame, size);
			audio_size[(audio_first + audio_count++) % AUDIO_FRAMES] = size;
			if (record_file) {
				fputs(line, record_file);
				fwrite(frame, 1, size, record_file);
			}
		}
		pthread_mutex_unlock(&lock);
	}
	fclose(in);
}

JNIEXPORT void JNICALL F(native_1start)(JNIEnv *env, jobject obj) {
	int mine;
	pthread_mutex_lock(&lock);
	mine = ++generation;
	/* a new view has read nothing yet */
	temperature = triggered = light = audio_count = 0;
	volume = 0;
	pthread_mutex_unlock(&lock);
	while (generation == mine) {
		int serving = session;
		if (serving) read_stream(mine, serving);
		pthread_mutex_lock(&lock);
		/* a camera that stopped answering is disconnected; it is asked again each second */
		if (serving && session == serving) connected = 0;
		pthread_mutex_unlock(&lock);
		usleep(serving ? 1000000 : 50000);
	}
}
JNIEXPORT void JNICALL F(native_1destroy)(JNIEnv *env, jobject obj) {
	pthread_mutex_lock(&lock);
	session = 0;
	connected = 0;
	playing = 0;
	audio_count = 0;
	stop_record();
	pthread_mutex_unlock(&lock);
}
JNIEXPORT void JNICALL F(native_1gl_1resize)(JNIEnv *env, jobject obj, jint w, jint h) {}
JNIEXPORT void JNICALL F(native_1gl_1render)(JNIEnv *env, jobject obj) {}
JNIEXPORT jboolean JNICALL F(native_1isConnected)(JNIEnv *env, jobject obj) { return connected; }
JNIEXPORT jint JNICALL F(native_1getTemperature)(JNIEnv *env, jobject obj) { return temperature; }
JNIEXPORT jdouble JNICALL F(native_1getVolume)(JNIEnv *env, jobject obj) { return volume; }
JNIEXPORT jdouble JNICALL F(native_1getVolumeTriggered)(JNIEnv *env, jobject obj) { return triggered; }
/* The stream carries no payload. */
JNIEXPORT void JNICALL F(native_1getCurrentPayLoad)(JNIEnv *env, jobject obj, jbyteArray payload) {}
/* Hands on the oldest audio frame received, as much of it as the array holds. */
JNIEXPORT void JNICALL F(native_1getAudioData)(JNIEnv *env, jobject obj, jbyteArray data) {
	pthread_mutex_lock(&lock);
	if (audio_count > 0 && data != NULL) {
		int size = audio_size[audio_first], length = (*env)->GetArrayLength(env, data);
		(*env)->SetByteArrayRegion(env, data, 0, size < length ? size : length, (jbyte *) audio[audio_first]);
		audio_first = (audio_first + 1) % AUDIO_FRAMES;
		audio_count--;
	}
	pthread_mutex_unlock(&lock);
}
/* With no audio received yet, the caller is kept waiting a frame. */
JNIEXPORT jboolean JNICALL F(native_1isAudioDataAvailable)(JNIEnv *env, jobject obj) {
	int available;
	pthread_mutex_lock(&lock);
	available = audio_count > 0;
	pthread_mutex_unlock(&lock);
	if (!available) usleep(20000);
	return available;
}
JNIEXPORT void JNICALL F(native_1getSnapshot)(JNIEnv *env, jobject obj, jobject bitmap) {}
JNIEXPORT jboolean JNICALL F(native_1shouldDoSnapshot)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT jboolean JNICALL F(native_1isLightOn)(JNIEnv *env, jobject obj) { return light; }
JNIEXPORT jboolean JNICALL F(native_1setImageSourceProfile)(JNIEnv *env, jobject obj, jint id, jint fps) {
	profile = id;
	profile_fps = fps;
	return 1;
}
JNIEXPORT jint JNICALL F(native_1getImageSourceProfile)(JNIEnv *env, jobject obj) { return profile; }
JNIEXPORT jboolean JNICALL F(native_1isRecording)(JNIEnv *env, jobject obj) { return record_file != NULL; }
JNIEXPORT void JNICALL F(native_1startRecord)(JNIEnv *env, jobject obj, jstring folder, jint fps) {
	char path[1024], dir[900], stamp[32];
	time_t now = time(NULL);
	if (folder == NULL || record_file) return;
	copy_string(env, folder, dir, sizeof dir);
	strftime(stamp, sizeof stamp, "%Y%m%d%H%M%S", localtime(&now));
	snprintf(path, sizeof path, "%s/%s.avi", dir, stamp);
	pthread_mutex_lock(&lock);
	record_file = fopen(path, "wb");
	pthread_mutex_unlock(&lock);
}
JNIEXPORT void JNICALL F(native_1stopRecord)(JNIEnv *env, jobject obj) {
	pthread_mutex_lock(&lock);
	stop_record();
	pthread_mutex_unlock(&lock);
}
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
