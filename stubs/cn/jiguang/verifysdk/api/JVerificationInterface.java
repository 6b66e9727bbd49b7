/*
 * Stand-in for the JVerification (one-click phone login) SDK's entry class. The sign-in service is
 * not available here: the environment check fails, init never succeeds, and every login request
 * ends in the listener with a failure code and no token.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class JVerificationInterface {

    /** Result code reported for every login request: the service is unavailable. */
    public static final int CODE_UNAVAILABLE = 6001;

    private static JVerifyUIConfig customUIConfig;

    private JVerificationInterface() {
    }

    /** One-click login needs the operator service, which this build does not have. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static boolean isInitSuccess() {
        return false;
    }

    /** Keeps the page config; no authorisation page is ever shown with it. */
    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        customUIConfig = config;
    }

    /** No authorisation page is ever shown here, so there is none to close. */
    public static void dismissLoginAuthActivity() {
    }

    /** Reports the failure on the main thread, as a callback after the call returns. */
    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_UNAVAILABLE, null, "one-click login unavailable", null);
            }
        });
    }
}
