// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. It is an
// ad service, not rebuilt here: it never becomes ready and loads no ad, reporting an error so the
// app's no-ad path runs.
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

public class MediationConfig {
    public final JSONObject customLocalConfig;

    private MediationConfig(JSONObject config) { this.customLocalConfig = config; }

    public static class Builder {
        private JSONObject customLocalConfig;

        public Builder setCustomLocalConfig(JSONObject config) { this.customLocalConfig = config; return this; }

        public MediationConfig build() { return new MediationConfig(customLocalConfig); }
    }
}
