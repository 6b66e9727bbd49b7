/* Stand-in for the JVerification SDK's login result callback. */
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String token, String extra, JSONObject data);
}
