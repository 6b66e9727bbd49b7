// Stand-in for the Pangle short-drama SDK (com.bytedance.sdk.djx), which no registry serves. It is a
// content service, not rebuilt here: a plain stand-in that lets the app's code run; start reports
// failure and the service answers "not ready".
package com.bytedance.sdk.djx;

public class DJXSdkConfig {
    public final boolean debug;
    public final IDJXPrivacyController privacyController;
    public final IDJXToastController toastController;

    private DJXSdkConfig(Builder b) {
        debug = b.debug;
        privacyController = b.privacyController;
        toastController = b.toastController;
    }

    public static class Builder {
        private boolean debug;
        private IDJXPrivacyController privacyController;
        private IDJXToastController toastController;

        public Builder debug(boolean debug) { this.debug = debug; return this; }

        public Builder privacyController(IDJXPrivacyController controller) { this.privacyController = controller; return this; }

        public Builder toastController(IDJXToastController controller) { this.toastController = controller; return this; }

        public DJXSdkConfig build() { return new DJXSdkConfig(this); }
    }
}
