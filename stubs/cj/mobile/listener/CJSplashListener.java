/* Stand-in for the CJ ad SDK's splash ad callback. */
package cj.mobile.listener;

public interface CJSplashListener {
    void onClick();

    void onClose();

    void onError(String code, String msg);

    void onLoad();

    void onShow();
}
