// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. It is an
// ad service, not rebuilt here: it never becomes ready and loads no ad, reporting an error so the
// app's no-ad path runs.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    public final String codeId;
    public final MediationAdSlot mediationAdSlot;
    public final float expressWidthDp;
    public final float expressHeightDp;
    public final int adCount;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        mediationAdSlot = b.mediationAdSlot;
        expressWidthDp = b.width;
        expressHeightDp = b.height;
        adCount = b.adCount;
    }

    public static class Builder {
        private String codeId;
        private MediationAdSlot mediationAdSlot;
        private float width;
        private float height;
        private int adCount = 1;

        public Builder setCodeId(String codeId) { this.codeId = codeId; return this; }

        public Builder setMediationAdSlot(MediationAdSlot slot) { this.mediationAdSlot = slot; return this; }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) { width = widthDp; height = heightDp; return this; }

        public Builder setAdCount(int count) { this.adCount = count; return this; }

        public AdSlot build() { return new AdSlot(this); }
    }
}
