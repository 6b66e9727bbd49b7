/*
 * Stands in for the request-sign native library of com.vellevik.live.publisher.SignUtils, which is
 * not in the tree. It implements exactly the three native methods SignUtils declares:
 *   _create_parameters_util()            -> a handle holding a key
 *   _set_parameters_key(handle, key)     -> replaces the key
 *   _get_parameters_sign(handle, params) -> lower-case hex HMAC-SHA256(key, "k1=v1&k2=v2...")
 * with the parameters sorted by name (byte order) and a null value taken as "". The stand-in
 * backend (stubs/server, stubserver.Signer) checks the same sign.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct { char *key; } sign_util;

/* ---- SHA-256 (FIPS 180-4) ---- */
typedef struct { uint32_t h[8]; uint64_t len; unsigned char buf[64]; size_t n; } sha256;

static const uint32_t K[64] = {
    0x428a2f98,0x71374491,0xb5c0fbcf,0xe9b5dba5,0x3956c25b,0x59f111f1,0x923f82a4,0xab1c5ed5,
    0xd807aa98,0x12835b01,0x243185be,0x550c7dc3,0x72be5d74,0x80deb1fe,0x9bdc06a7,0xc19bf174,
    0xe49b69c1,0xefbe4786,0x0fc19dc6,0x240ca1cc,0x2de92c6f,0x4a7484aa,0x5cb0a9dc,0x76f988da,
    0x983e5152,0xa831c66d,0xb00327c8,0xbf597fc7,0xc6e00bf3,0xd5a79147,0x06ca6351,0x14292967,
    0x27b70a85,0x2e1b2138,0x4d2c6dfc,0x53380d13,0x650a7354,0x766a0abb,0x81c2c92e,0x92722c85,
    0xa2bfe8a1,0xa81a664b,0xc24b8b70,0xc76c51a3,0xd192e819,0xd6990624,0xf40e3585,0x106aa070,
    0x19a4c116,0x1e376c08,0x2748774c,0x34b0bcb5,0x391c0cb3,0x4ed8aa4a,0x5b9cca4f,0x682e6ff3,
    0x748f82ee,0x78a5636f,0x84c87814,0x8cc70208,0x90befffa,0xa4506ceb,0xbef9a3f7,0xc67178f2};

#define ROR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void sha_block(sha256 *s, const unsigned char *p) {
    uint32_t w[64], a, b, c, d, e, f, g, h;
    for (int i = 0; i < 16; i++)
        w[i] = (uint32_t)p[4*i] << 24 | (uint32_t)p[4*i+1] << 16 | (uint32_t)p[4*i+2] << 8 | p[4*i+3];
    for (int i = 16; i < 64; i++) {
        uint32_t s0 = ROR(w[i-15], 7) ^ ROR(w[i-15], 18) ^ (w[i-15] >> 3);
        uint32_t s1 = ROR(w[i-2], 17) ^ ROR(w[i-2], 19) ^ (w[i-2] >> 10);
        w[i] = w[i-16] + s0 + w[i-7] + s1;
    }
    a = s->h[0]; b = s->h[1]; c = s->h[2]; d = s->h[3]; e = s->h[4]; f = s->h[5]; g = s->h[6]; h = s->h[7];
    for (int i = 0; i < 64; i++) {
        uint32_t t1 = h + (ROR(e, 6) ^ ROR(e, 11) ^ ROR(e, 25)) + ((e & f) ^ (~e & g)) + K[i] + w[i];
        uint32_t t2 = (ROR(a, 2) ^ ROR(a, 13) ^ ROR(a, 22)) + ((a & b) ^ (a & c) ^ (b & c));
        h = g; g = f; f = e; e = d + t1; d = c; c = b; b = a; a = t1 + t2;
    }
    s->h[0] += a; s->h[1] += b; s->h[2] += c; s->h[3] += d; s->h[4] += e; s->h[5] += f; s->h[6] += g; s->h[7] += h;
}

static void sha_init(sha256 *s) {
    static const uint32_t iv[8] = {0x6a09e667,0xbb67ae85,0x3c6ef372,0xa54ff53a,0x510e527f,0x9b05688c,0x1f83d9ab,0x5be0cd19};
    memcpy(s->h, iv, sizeof iv); s->len = 0; s->n = 0;
}

static void sha_update(sha256 *s, const void *data, size_t len) {
    const unsigned char *p = data;
    s->len += len;
    while (len--) {
        s->buf[s->n++] = *p++;
        if (s->n == 64) { sha_block(s, s->buf); s->n = 0; }
    }
}

static void sha_final(sha256 *s, unsigned char out[32]) {
    uint64_t bits = s->len * 8;
    unsigned char pad = 0x80, zero = 0, lenb[8];
    sha_update(s, &pad, 1);
    while (s->n != 56) sha_update(s, &zero, 1);
    for (int i = 0; i < 8; i++) lenb[i] = (unsigned char)(bits >> (56 - 8 * i));
    sha_update(s, lenb, 8);
    for (int i = 0; i < 8; i++) {
        out[4*i] = s->h[i] >> 24; out[4*i+1] = s->h[i] >> 16; out[4*i+2] = s->h[i] >> 8; out[4*i+3] = s->h[i];
    }
}

/* ---- HMAC-SHA256 over a message built from pieces ---- */
static void hmac_begin(sha256 *s, const char *key, unsigned char kpad[64]) {
    size_t kl = strlen(key);
    memset(kpad, 0, 64);
    if (kl > 64) { sha256 t; sha_init(&t); sha_update(&t, key, kl); sha_final(&t, kpad); }
    else memcpy(kpad, key, kl);
    unsigned char ipad[64];
    for (int i = 0; i < 64; i++) ipad[i] = kpad[i] ^ 0x36;
    sha_init(s); sha_update(s, ipad, 64);
}

static void hmac_end(sha256 *s, const unsigned char kpad[64], unsigned char out[32]) {
    unsigned char inner[32], opad[64];
    sha_final(s, inner);
    for (int i = 0; i < 64; i++) opad[i] = kpad[i] ^ 0x5c;
    sha_init(s); sha_update(s, opad, 64); sha_update(s, inner, 32); sha_final(s, out);
}

/* ---- JNI ---- */
typedef struct { char *k; char *v; } pair;

static int cmp_pair(const void *a, const void *b) { return strcmp(((const pair *)a)->k, ((const pair *)b)->k); }

static char *dup_jstring(JNIEnv *env, jobject s) {
    if (s == NULL) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, (jstring)s, NULL);
    char *r = strdup(c ? c : "");
    if (c) (*env)->ReleaseStringUTFChars(env, (jstring)s, c);
    return r;
}

JNIEXPORT jlong JNICALL
Java_com_vellevik_live_publisher_SignUtils__1create_1parameters_1util(JNIEnv *env, jobject self) {
    sign_util *u = calloc(1, sizeof *u);
    u->key = strdup("");
    return (jlong)(intptr_t)u;
}

JNIEXPORT void JNICALL
Java_com_vellevik_live_publisher_SignUtils__1set_1parameters_1key(JNIEnv *env, jobject self, jlong handle, jstring key) {
    sign_util *u = (sign_util *)(intptr_t)handle;
    if (u == NULL || handle == -1) return;
    char *k = dup_jstring(env, key);
    free(u->key);
    u->key = k;
}

JNIEXPORT jstring JNICALL
Java_com_vellevik_live_publisher_SignUtils__1get_1parameters_1sign(JNIEnv *env, jobject self, jlong handle, jobject params) {
    sign_util *u = (sign_util *)(intptr_t)handle;
    if (u == NULL || handle == -1 || params == NULL) return (*env)->NewStringUTF(env, "");
    jclass mapc = (*env)->GetObjectClass(env, params);
    jmethodID keySet = (*env)->GetMethodID(env, mapc, "keySet", "()Ljava/util/Set;");
    jmethodID get = (*env)->GetMethodID(env, mapc, "get", "(Ljava/lang/Object;)Ljava/lang/Object;");
    jobject keys = (*env)->CallObjectMethod(env, params, keySet);
    jclass setc = (*env)->GetObjectClass(env, keys);
    jmethodID toArray = (*env)->GetMethodID(env, setc, "toArray", "()[Ljava/lang/Object;");
    jobjectArray arr = (jobjectArray)(*env)->CallObjectMethod(env, keys, toArray);
    jsize n = (*env)->GetArrayLength(env, arr);
    pair *ps = calloc(n ? n : 1, sizeof *ps);
    for (jsize i = 0; i < n; i++) {
        jobject k = (*env)->GetObjectArrayElement(env, arr, i);
        jobject v = (*env)->CallObjectMethod(env, params, get, k);
        ps[i].k = dup_jstring(env, k);
        ps[i].v = dup_jstring(env, v);
        (*env)->DeleteLocalRef(env, k);
        if (v) (*env)->DeleteLocalRef(env, v);
    }
    qsort(ps, n, sizeof *ps, cmp_pair);
    sha256 s; unsigned char kpad[64], mac[32];
    hmac_begin(&s, u->key, kpad);
    for (jsize i = 0; i < n; i++) {
        if (i) sha_update(&s, "&", 1);
        sha_update(&s, ps[i].k, strlen(ps[i].k));
        sha_update(&s, "=", 1);
        sha_update(&s, ps[i].v, strlen(ps[i].v));
        free(ps[i].k); free(ps[i].v);
    }
    free(ps);
    hmac_end(&s, kpad, mac);
    char hex[65];
    for (int i = 0; i < 32; i++) { static const char *d = "0123456789abcdef"; hex[2*i] = d[mac[i] >> 4]; hex[2*i+1] = d[mac[i] & 15]; }
    hex[64] = 0;
    return (*env)->NewStringUTF(env, hex);
}
