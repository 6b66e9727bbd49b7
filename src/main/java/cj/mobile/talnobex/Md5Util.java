/*
 * Returns the MD5 digest of the UTF-8 text as 32 lowercase hex characters.
 */
package cj.mobile.talnobex;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class Md5Util {
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Each byte becomes exactly two hex digits, negatives included, e.g. -1 prints as
            // "ff".
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // A null text fails inside the try and also ends up as an empty string.
            return "";
        }
    }
}
