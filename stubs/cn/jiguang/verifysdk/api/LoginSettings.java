/* Stand-in for the JVerification SDK's login options. */
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    private boolean autoFinish = true;

    public boolean isAutoFinish() {
        return autoFinish;
    }

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }
}
