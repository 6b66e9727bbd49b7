// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. It is an
// ad service, not rebuilt here: it never becomes ready and loads no ad, reporting an error so the
// app's no-ad path runs.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

public class TTAdConfig {
    public final String appId;
    public final boolean useMediation;
    public final boolean debug;
    public final boolean supportMultiProcess;
    public final MediationConfig mediationConfig;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        useMediation = b.useMediation;
        debug = b.debug;
        supportMultiProcess = b.supportMultiProcess;
        mediationConfig = b.mediationConfig;
    }

    public static class Builder {
        private String appId;
        private boolean useMediation;
        private boolean debug;
        private boolean supportMultiProcess;
        private MediationConfig mediationConfig;

        public Builder appId(String appId) { this.appId = appId; return this; }

        public Builder useMediation(boolean useMediation) { this.useMediation = useMediation; return this; }

        public Builder debug(boolean debug) { this.debug = debug; return this; }

        public Builder supportMultiProcess(boolean support) { this.supportMultiProcess = support; return this; }

        public Builder setMediationConfig(MediationConfig config) { this.mediationConfig = config; return this; }

        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
