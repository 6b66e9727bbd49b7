/* Stand-in for the CJ ad SDK's init callback. */
package cj.mobile.listener;

public interface CJInitListener {
    void initFailed(String msg);

    void initSuccess();
}
