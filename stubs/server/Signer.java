// Stands in for the app's backend: the sign check of the stand-in server. Same algorithm as the
// stand-in native library stubs/native/paramsign.c (SignUtils): lower-case hex
// HMAC-SHA256(key, "k1=v1&k2=v2...") over the parameters sorted by name, a null value as "".
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Signer {
    /** The fields HttpParamsUtils.getSign signs; the key is versionCode + timestamp. */
    static final String[] SIGNED = {"uid", "deviceType", "versionCode", "timestamp", "platform"};

    private Signer() {}

    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            // an empty key is the 64 zero bytes of HMAC's padding, which SecretKeySpec refuses
            mac.init(new SecretKeySpec(k.length == 0 ? new byte[64] : k, "HmacSHA256"));
            byte[] out = mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : out) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The sign the app's request carries must be the one over its own signed fields. */
    public static boolean check(Map<String, String> request) {
        Map<String, String> signed = new TreeMap<>();
        for (String f : SIGNED) signed.put(f, request.getOrDefault(f, ""));
        String key = request.getOrDefault("versionCode", "") + request.getOrDefault("timestamp", "");
        return sign(signed, key).equals(request.get("sign"));
    }
}
