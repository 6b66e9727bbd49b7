package com.torrotra.sdk.ling.rmb.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Payload encryption of the ad protocol: AES (PKCS5 padding) with the MD5 of the key text as
 * key, Base64 text outside. Requests use the key the caller gives; responses the SDK's
 * response key.
 */
public final class CryptoUtil {
    public static String responseKey = "YOUR_ENCRYPTION_KEY";

    public static String encrypt(String key, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted) throws Exception {
        return decrypt(responseKey, encrypted);
    }

    public static String decrypt(String key, String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
    }
}
