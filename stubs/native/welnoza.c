/*
 * Stand-in for libwelnoza.so, the native audio engine behind com.welnoza.WelnoZa (an FFmpeg
 * build that no served package provides). It implements every native method WelnoZa declares,
 * over WAV (PCM 8/16-bit or A-law) and MP3 in, through libmpg123; PCM or A-law WAV and MP3 out,
 * through LAME. Other inputs (AAC...) get WelnoZa's "codec not found" codes, so the callers' error
 * paths run. The return codes index WelnoZa's message tables. Built by build/native.sh.
 */
#include <jni.h>
#include <lame/lame.h>
#include <mpg123.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    int rate, channels;
    long frames;
    float *data; /* interleaved samples in [-1, 1] */
} Audio;

/* one job of each kind runs at a time (WelnoZa's rule), so one flag and one percent per kind */
enum { DECODE, RESAMPLE, MIX, ENCODE, PROBE };
static volatile int stopFlag[5];
static volatile double percent[5];

enum { R_OK = 0, R_OPEN = -1, R_FORMAT = -2, R_MEMORY = -3, R_WRITE = -4, R_STOPPED = -5 };

static unsigned rd16(const unsigned char *p) { return p[0] | p[1] << 8; }
static unsigned rd32(const unsigned char *p) { return rd16(p) | (unsigned) rd16(p + 2) << 16; }

/* G.711 A-law */
static int alawToLinear(unsigned char a) {
    int t, seg;
    a ^= 0x55;
    t = (a & 0x0f) << 4;
    seg = (a & 0x70) >> 4;
    if (seg == 0) t += 8;
    else { t += 0x108; if (seg > 1) t <<= seg - 1; }
    return (a & 0x80) ? t : -t;
}

static unsigned char linearToAlaw(int pcm) {
    static const int segEnd[8] = { 0x1f, 0x3f, 0x7f, 0xff, 0x1ff, 0x3ff, 0x7ff, 0xfff };
    int mask, seg;
    unsigned char a;
    pcm >>= 3;
    if (pcm >= 0) mask = 0xd5;
    else { mask = 0x55; pcm = -pcm - 1; }
    for (seg = 0; seg < 8 && pcm > segEnd[seg]; seg++) {}
    if (seg >= 8) return (unsigned char) (0x7f ^ mask);
    a = (unsigned char) (seg << 4);
    a |= (seg < 2 ? pcm >> 1 : pcm >> seg) & 0x0f;
    return (unsigned char) (a ^ mask);
}

static int readMp3(const char *path, Audio *out, int kind);

static int readWav(const char *path, Audio *out, int kind) {
    FILE *f = fopen(path, "rb");
    unsigned char h[12], ch[8], fmt[16];
    int tag = 0, bits = 0, haveFmt = 0;
    long i, n;
    if (!f) return R_OPEN;
    if (fread(h, 1, 12, f) != 12 || memcmp(h, "RIFF", 4) || memcmp(h + 8, "WAVE", 4)) {
        fclose(f);
        return readMp3(path, out, kind);
    }
    while (fread(ch, 1, 8, f) == 8) {
        unsigned size = rd32(ch + 4);
        if (!memcmp(ch, "fmt ", 4) && size >= 16) {
            if (fread(fmt, 1, 16, f) != 16) break;
            tag = rd16(fmt);
            out->channels = rd16(fmt + 2);
            out->rate = (int) rd32(fmt + 4);
            bits = rd16(fmt + 14);
            haveFmt = 1;
            fseek(f, (long) (size - 16 + (size & 1)), SEEK_CUR);
        } else if (!memcmp(ch, "data", 4) && haveFmt) {
            int bytes = tag == 6 ? 1 : bits / 8;
            unsigned char *raw;
            if (!((tag == 1 && (bits == 8 || bits == 16)) || (tag == 6 && bits == 8))
                    || out->channels < 1 || out->channels > 2 || out->rate <= 0) break;
            raw = malloc((size_t) size + 1);
            n = raw ? (long) (fread(raw, 1, size, f) / bytes) : 0;
            out->frames = n / out->channels;
            out->data = raw ? malloc(sizeof(float) * (size_t) (n + 1)) : NULL;
            if (!out->data) { free(raw); fclose(f); return R_MEMORY; }
            for (i = 0; i < n; i++) {
                if (tag == 6) out->data[i] = alawToLinear(raw[i]) / 32768.0f;
                else if (bits == 8) out->data[i] = (raw[i] - 128) / 128.0f;
                else out->data[i] = (int16_t) rd16(raw + 2 * i) / 32768.0f;
                if ((i & 0xffff) == 0) percent[kind] = 0.5 * i / n;
            }
            free(raw);
            fclose(f);
            return R_OK;
        } else {
            fseek(f, (long) (size + (size & 1)), SEEK_CUR);
        }
    }
    fclose(f);
    return R_FORMAT;
}

/* any other file is tried as MP3 through libmpg123, decoded to 16-bit at its own rate and channels */
static int readMp3(const char *path, Audio *out, int kind) {
    mpg123_handle *mh;
    long rate, n = 0, cap = 0;
    int channels, enc, err;
    off_t total;
    short chunk[8192];
    size_t got, i;
    mpg123_init();
    if (!(mh = mpg123_new(NULL, NULL))) return R_MEMORY;
    mpg123_param(mh, MPG123_ADD_FLAGS, MPG123_QUIET, 0);
    if (mpg123_open(mh, path) != MPG123_OK || mpg123_getformat(mh, &rate, &channels, &enc) != MPG123_OK
            || channels < 1 || channels > 2) {
        mpg123_delete(mh);
        return R_FORMAT;
    }
    mpg123_format_none(mh);
    mpg123_format(mh, rate, channels, MPG123_ENC_SIGNED_16);
    total = mpg123_length(mh);
    out->rate = (int) rate;
    out->channels = channels;
    do {
        err = mpg123_read(mh, (unsigned char *) chunk, sizeof chunk, &got);
        if (n + (long) (got / 2) > cap) {
            float *grown = realloc(out->data, sizeof(float) * (size_t) (cap = 2 * (n + (long) (got / 2))));
            if (!grown) { mpg123_delete(mh); return R_MEMORY; }
            out->data = grown;
        }
        for (i = 0; i < got / 2; i++) out->data[n++] = chunk[i] / 32768.0f;
        if (total > 0) percent[kind] = 0.5 * n / channels / total;
    } while (err == MPG123_OK || err == MPG123_NEW_FORMAT);
    mpg123_delete(mh);
    out->frames = n / channels;
    return out->frames > 0 ? R_OK : R_FORMAT;
}

/* MP3 through LAME at bitRate bits/s (the nearest rate MP3 has) and the audio's sample rate */
static int writeMp3(const char *path, const Audio *a, int bitRate, int kind) {
    lame_global_flags *gf = lame_init();
    unsigned char mp3[16384];
    long i, step = 4096;
    int len = 0, r = R_OK;
    FILE *f;
    if (!gf) return R_FORMAT;
    lame_set_in_samplerate(gf, a->rate);
    lame_set_out_samplerate(gf, a->rate);
    lame_set_num_channels(gf, a->channels);
    lame_set_brate(gf, bitRate / 1000);
    if (lame_init_params(gf) < 0) { lame_close(gf); return R_FORMAT; }
    if (!(f = fopen(path, "w+b"))) { lame_close(gf); return R_OPEN; }
    for (i = 0; i < a->frames && r == R_OK; i += step) {
        int n = (int) (a->frames - i < step ? a->frames - i : step);
        len = a->channels == 2
                ? lame_encode_buffer_interleaved_ieee_float(gf, a->data + 2 * i, n, mp3, sizeof mp3)
                : lame_encode_buffer_ieee_float(gf, a->data + i, NULL, n, mp3, sizeof mp3);
        if (len < 0 || fwrite(mp3, 1, (size_t) len, f) != (size_t) len) r = R_WRITE;
        else if (stopFlag[kind]) r = R_STOPPED;
        percent[kind] = 0.5 + 0.5 * i / a->frames;
    }
    if (r == R_OK && ((len = lame_encode_flush(gf, mp3, sizeof mp3)) < 0
            || fwrite(mp3, 1, (size_t) len, f) != (size_t) len)) r = R_WRITE;
    if (r == R_OK) lame_mp3_tags_fid(gf, f);
    lame_close(gf);
    if (fclose(f) && r == R_OK) r = R_WRITE;
    if (r != R_OK) remove(path);
    else percent[kind] = 1;
    return r;
}

static void put16(unsigned char *p, unsigned v) { p[0] = v & 0xff; p[1] = (v >> 8) & 0xff; }
static void put32(unsigned char *p, unsigned v) { put16(p, v & 0xffff); put16(p + 2, v >> 16); }

/* bits 8 or 16 writes PCM; alaw writes 8-bit A-law; the percent runs from 0.5 to 1 */
static int writeWav(const char *path, const Audio *a, int bits, int alaw, int kind) {
    long n = a->frames * a->channels, i;
    int bytes = alaw ? 1 : bits / 8;
    unsigned char h[44], s[2];
    FILE *f = fopen(path, "wb");
    if (!f) return R_OPEN;
    memcpy(h, "RIFF", 4); put32(h + 4, (unsigned) (36 + n * bytes)); memcpy(h + 8, "WAVEfmt ", 8);
    put32(h + 16, 16); put16(h + 20, alaw ? 6 : 1); put16(h + 22, (unsigned) a->channels);
    put32(h + 24, (unsigned) a->rate); put32(h + 28, (unsigned) (a->rate * a->channels * bytes));
    put16(h + 32, (unsigned) (a->channels * bytes)); put16(h + 34, (unsigned) (bytes * 8));
    memcpy(h + 36, "data", 4); put32(h + 40, (unsigned) (n * bytes));
    if (fwrite(h, 1, 44, f) != 44) { fclose(f); return R_WRITE; }
    for (i = 0; i < n; i++) {
        float v = a->data[i] > 1 ? 1 : a->data[i] < -1 ? -1 : a->data[i];
        int pcm = (int) lrintf(v * 32767);
        if (alaw) s[0] = linearToAlaw(pcm);
        else if (bits == 8) s[0] = (unsigned char) (128 + lrintf(v * 127));
        else put16(s, (unsigned) pcm);
        if (fwrite(s, 1, (size_t) bytes, f) != (size_t) bytes) { fclose(f); return R_WRITE; }
        if ((i & 0xffff) == 0) {
            if (stopFlag[kind]) { fclose(f); remove(path); return R_STOPPED; }
            percent[kind] = 0.5 + 0.5 * i / n;
        }
    }
    percent[kind] = 1;
    return fclose(f) ? R_WRITE : R_OK;
}

/* linear-interpolated copy of a at another rate and channel count (mono from stereo averages) */
static int convert(const Audio *a, Audio *out, int rate, int channels) {
    long i;
    int c;
    out->rate = rate;
    out->channels = channels;
    out->frames = (long) ((double) a->frames * rate / a->rate);
    out->data = malloc(sizeof(float) * (size_t) (out->frames * channels + 1));
    if (!out->data) return R_MEMORY;
    for (i = 0; i < out->frames; i++) {
        double pos = (double) i * a->rate / rate, frac = pos - (long) pos;
        long j = (long) pos, k = j + 1 < a->frames ? j + 1 : j;
        for (c = 0; c < channels; c++) {
            double v = 0;
            int from;
            for (from = 0; from < a->channels; from++) {
                if (channels == a->channels && from != c) continue;
                v += a->data[j * a->channels + from] * (1 - frac) + a->data[k * a->channels + from] * frac;
            }
            out->data[i * channels + c] = (float) (channels < a->channels ? v / a->channels : v);
        }
    }
    return R_OK;
}

/* fade in over the first inSec seconds and out over the last outSec */
static void fade(Audio *a, double inSec, double outSec) {
    long i, in = (long) (inSec * a->rate), out = (long) (outSec * a->rate);
    int c;
    for (i = 0; i < a->frames; i++) {
        double g = 1;
        if (i < in) g = (double) i / in;
        if (a->frames - i <= out) g *= (double) (a->frames - 1 - i) / out;
        for (c = 0; c < a->channels; c++) a->data[i * a->channels + c] *= (float) g;
    }
}

static void begin(int kind) {
    stopFlag[kind] = 0;
    percent[kind] = 0;
}

JNIEXPORT void JNICALL Java_com_welnoza_WelnoZa_nativeAvRegister(JNIEnv *env, jobject self) {
}

JNIEXPORT jlongArray JNICALL Java_com_welnoza_WelnoZa_nativeGetAudioInfo(JNIEnv *env, jobject self, jstring in) {
    const char *path = (*env)->GetStringUTFChars(env, in, NULL);
    Audio a = { 0 };
    int r = readWav(path, &a, PROBE);
    jlong info[4] = { 0, a.rate, a.channels, 16 };
    jlongArray result = (*env)->NewLongArray(env, 4);
    /* codes: 1 alloc, 2 cannot open, 5 no codec */
    info[0] = r == R_OK ? 0 : r == R_OPEN ? 2 : r == R_MEMORY ? 1 : 5;
    free(a.data);
    (*env)->ReleaseStringUTFChars(env, in, path);
    (*env)->SetLongArrayRegion(env, result, 0, 4, info);
    return result;
}

JNIEXPORT jint JNICALL Java_com_welnoza_WelnoZa_nativeDecode(JNIEnv *env, jobject self, jstring src, jstring dst,
        jint startSec, jint stopSec) {
    const char *in = (*env)->GetStringUTFChars(env, src, NULL), *out = (*env)->GetStringUTFChars(env, dst, NULL);
    Audio a = { 0 }, part;
    long start, stop;
    int r, code = 0;
    begin(DECODE);
    r = readWav(in, &a, DECODE);
    if (r != R_OK) {
        code = r == R_OPEN ? 2 : r == R_MEMORY ? 1 : 5;
    } else {
        start = (long) startSec * a.rate;
        stop = stopSec < 0 || (long) stopSec * a.rate > a.frames ? a.frames : (long) stopSec * a.rate;
        if (start < 0 || start >= stop) {
            code = 8;
        } else {
            part = a;
            part.data = a.data + start * a.channels;
            part.frames = stop - start;
            r = writeWav(out, &part, 16, 0, DECODE);
            code = r == R_OK ? 0 : r == R_OPEN ? 9 : r == R_STOPPED ? 14 : 11;
        }
    }
    free(a.data);
    (*env)->ReleaseStringUTFChars(env, src, in);
    (*env)->ReleaseStringUTFChars(env, dst, out);
    return code;
}

JNIEXPORT jint JNICALL Java_com_welnoza_WelnoZa_nativeResample(JNIEnv *env, jobject self, jstring src, jstring dst,
        jlong rate, jint channels, jint sampleFmt) {
    const char *in = (*env)->GetStringUTFChars(env, src, NULL), *out = (*env)->GetStringUTFChars(env, dst, NULL);
    Audio a = { 0 }, b = { 0 };
    int r, code;
    begin(RESAMPLE);
    r = readWav(in, &a, RESAMPLE);
    if (r != R_OK) {
        code = r == R_MEMORY ? 4 : 1;
    } else if (convert(&a, &b, (int) rate, channels) != R_OK) {
        code = 4;
    } else {
        r = writeWav(out, &b, sampleFmt, 0, RESAMPLE);
        code = r == R_OK ? 0 : r == R_OPEN ? 2 : r == R_STOPPED ? 7 : 6;
    }
    free(a.data);
    free(b.data);
    (*env)->ReleaseStringUTFChars(env, src, in);
    (*env)->ReleaseStringUTFChars(env, dst, out);
    return code;
}

/* tracks start at their ms offsets with their volumes; ms duration (<= 0: to the longest track);
 * a fade to silence from endingStart over endingWeakTime ms when both are >= 0. The mix is
 * written straight to mixPath, so tmpPath stays unused. Without a format (0) the first track's is used. */
JNIEXPORT jint JNICALL Java_com_welnoza_WelnoZa_nativeAudioMix(JNIEnv *env, jobject self, jobjectArray paths,
        jlongArray starts, jdoubleArray volumes, jstring mixPath, jlong rate, jint channels, jint sampleFmt,
        jlong duration, jstring tmpPath, jlong endingStart, jlong endingWeakTime) {
    int n = (*env)->GetArrayLength(env, paths), t, code = 0;
    jlong *start = (*env)->GetLongArrayElements(env, starts, NULL);
    jdouble *volume = (*env)->GetDoubleArrayElements(env, volumes, NULL);
    Audio *tracks = calloc((size_t) n + 1, sizeof(Audio)), mix = { 0 };
    long i, frames = 0;
    begin(MIX);
    for (t = 0; t < n && code == 0; t++) {
        jstring js = (jstring) (*env)->GetObjectArrayElement(env, paths, t);
        const char *path = js ? (*env)->GetStringUTFChars(env, js, NULL) : NULL;
        Audio a = { 0 };
        int r = path ? readWav(path, &a, MIX) : R_OPEN;
        if (r == R_OK && rate <= 0) { rate = a.rate; channels = a.channels; sampleFmt = 16; }
        if (r == R_OK) r = convert(&a, &tracks[t], (int) rate, channels);
        /* the background track comes last */
        if (r != R_OK) code = r == R_MEMORY ? 3 : (t == n - 1 && n > 1) ? 1 : 4;
        else if (stopFlag[MIX]) code = 9;
        else if (start[t] * rate / 1000 + tracks[t].frames > frames) frames = start[t] * rate / 1000 + tracks[t].frames;
        free(a.data);
        if (path) (*env)->ReleaseStringUTFChars(env, js, path);
        percent[MIX] = 0.5 * (t + 1) / n;
    }
    if (code == 0) {
        mix.rate = (int) rate;
        mix.channels = channels;
        mix.frames = duration > 0 ? duration * rate / 1000 : frames;
        mix.data = calloc((size_t) (mix.frames * channels + 1), sizeof(float));
        if (!mix.data) code = 3;
    }
    for (t = 0; t < n && code == 0; t++) {
        long offset = start[t] * rate / 1000 * channels;
        for (i = 0; i < tracks[t].frames * channels && offset + i < mix.frames * channels; i++) {
            if (offset + i >= 0) mix.data[offset + i] += (float) (tracks[t].data[i] * volume[t]);
        }
    }
    if (code == 0 && endingStart >= 0 && endingWeakTime > 0) {
        long from = endingStart * rate / 1000, len = endingWeakTime * rate / 1000;
        for (i = from < 0 ? 0 : from; i < mix.frames; i++) {
            float g = i - from >= len ? 0 : 1 - (float) (i - from) / len;
            int c;
            for (c = 0; c < channels; c++) mix.data[i * channels + c] *= g;
        }
    }
    if (code == 0) {
        const char *out = (*env)->GetStringUTFChars(env, mixPath, NULL);
        int r = writeWav(out, &mix, sampleFmt, 0, MIX);
        code = r == R_OK ? 0 : r == R_OPEN ? 2 : r == R_STOPPED ? 9 : 8;
        (*env)->ReleaseStringUTFChars(env, mixPath, out);
    }
    for (t = 0; t < n; t++) free(tracks[t].data);
    free(tracks);
    free(mix.data);
    (*env)->ReleaseLongArrayElements(env, starts, start, JNI_ABORT);
    (*env)->ReleaseDoubleArrayElements(env, volumes, volume, JNI_ABORT);
    return code;
}

/* "PCM_ALAW" writes an A-law wav at the source's rate and channels (a PCM format's bit rate
 * follows from those); "MP3" an MP3 at bitRate */
JNIEXPORT jint JNICALL Java_com_welnoza_WelnoZa_nativeEncode(JNIEnv *env, jobject self, jstring src, jstring dst,
        jstring jfmt, jboolean isFadeIn, jdouble fadeInTime, jboolean isFadeOut, jdouble fadeOutTime, jint bitRate) {
    const char *in = (*env)->GetStringUTFChars(env, src, NULL), *out = (*env)->GetStringUTFChars(env, dst, NULL);
    const char *fmt = (*env)->GetStringUTFChars(env, jfmt, NULL);
    Audio a = { 0 };
    int r, code;
    begin(ENCODE);
    if (strcmp(fmt, "MP3") && strcmp(fmt, "PCM_ALAW")) {
        code = 4;
    } else if ((r = readWav(in, &a, ENCODE)) != R_OK) {
        code = r == R_MEMORY ? 1 : 6;
    } else {
        fade(&a, isFadeIn ? fadeInTime : 0, isFadeOut ? fadeOutTime : 0);
        r = strcmp(fmt, "MP3") ? writeWav(out, &a, 8, 1, ENCODE) : writeMp3(out, &a, bitRate, ENCODE);
        code = r == R_OK ? 0 : r == R_OPEN ? 10 : r == R_STOPPED ? 15 : r == R_FORMAT ? 7 : 14;
    }
    free(a.data);
    (*env)->ReleaseStringUTFChars(env, src, in);
    (*env)->ReleaseStringUTFChars(env, dst, out);
    (*env)->ReleaseStringUTFChars(env, jfmt, fmt);
    return code;
}

JNIEXPORT void JNICALL Java_com_welnoza_WelnoZa_nativeStopDecode(JNIEnv *env, jobject self) { stopFlag[DECODE] = 1; }
JNIEXPORT void JNICALL Java_com_welnoza_WelnoZa_nativeStopResample(JNIEnv *env, jobject self) { stopFlag[RESAMPLE] = 1; }
JNIEXPORT void JNICALL Java_com_welnoza_WelnoZa_nativeStopMix(JNIEnv *env, jobject self) { stopFlag[MIX] = 1; }
JNIEXPORT void JNICALL Java_com_welnoza_WelnoZa_nativeStopEncode(JNIEnv *env, jobject self) { stopFlag[ENCODE] = 1; }

JNIEXPORT jdouble JNICALL Java_com_welnoza_WelnoZa_nativeGetDecodePercent(JNIEnv *env, jobject self) { return percent[DECODE]; }
JNIEXPORT jdouble JNICALL Java_com_welnoza_WelnoZa_nativeGetResamplePercent(JNIEnv *env, jobject self) { return percent[RESAMPLE]; }
JNIEXPORT jdouble JNICALL Java_com_welnoza_WelnoZa_nativeGetAudioMixPercent(JNIEnv *env, jobject self) { return percent[MIX]; }
JNIEXPORT jdouble JNICALL Java_com_welnoza_WelnoZa_nativeGetEncodePercent(JNIEnv *env, jobject self) { return percent[ENCODE]; }
