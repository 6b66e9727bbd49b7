/*
 * Turns an AdProto message into a serializable ad model. Boxed numbers fall back to defaults when
 * absent, and each nested sub-message is wrapped in its own model object only when present. The
 * state is then normalised: state 3 or 4 falls back to 1 when FeatureSwitch is off and the size
 * spec carries no watermark flag. A null message leaves every field at its declared default.
 */
package cj.mobile.ad;

import android.text.TextUtils;

import java.io.Serializable;

public final class AdData2 implements Serializable {
    public String placementId;
    public String title;
    public int width;
    public int height;
    public SizeSpec sizeSpec;
    /**
     * Defaults to 1, which is also the value kept when the constructor gets a null message.
     */
    public int state = 1;
    public EndCard endCard;
    public ClickConfig clickConfig;
    public ExtraConfig extraConfig;
    public VideoConfig videoConfig;
    public AdSlot2 adInfo;
    public RewardConfig rewardConfig;
    public int flags;
    public boolean autoPlay = false;

    public int getState() {
        return this.state;
    }

    public SizeSpec getSizeSpec() {
        return this.sizeSpec;
    }

    public RewardConfig getRewardConfig() {
        return this.rewardConfig;
    }

    public AdData2(AdProto ad) {
        if (ad != null) {
            try {
                // Debug printing is wrapped in a catch-all so a failure while logging can never
                // stop the model from being built.
                if (DebugLog.isDebug()) {
                    AdDebugPrinter.print(ad);
                }
            } catch (Throwable ignored) {
            }

            this.placementId = ad.placementId;
            this.title = ad.title;
            // Absent width or height becomes 0 rather than throwing on unboxing.
            this.width = ad.width != null ? ad.width : 0;
            this.height = ad.height != null ? ad.height : 0;
            if (!TextUtils.isEmpty(ad.sizeSpec)) {
                this.sizeSpec = new SizeSpec(ad.sizeSpec);
            }

            this.state = ad.state != null ? ad.state : 1;
            // hasWatermark reads sizeSpec, so this check must come after sizeSpec is assigned
            // above. Example: state 3 with the switch off and watermark "0" becomes 1, but with
            // watermark "1" it stays 3.
            if (!FeatureSwitch.isEnabled() && this.isCheckedState(this.state) && !this.hasWatermark()) {
                this.state = 1;
            }

            if (ad.endCard != null) {
                this.endCard = new EndCard(ad.endCard);
            }

            if (ad.clickConfig != null) {
                this.clickConfig = new ClickConfig(ad.clickConfig);
            }

            if (ad.extraConfig != null) {
                this.extraConfig = new ExtraConfig(ad.extraConfig);
            }

            if (ad.videoConfig != null) {
                this.videoConfig = new VideoConfig(ad.videoConfig);
            }

            if (ad.rewardConfig != null) {
                this.rewardConfig = new RewardConfig(ad.rewardConfig);
            }

            this.flags = ad.flags != null ? ad.flags : 0;
        }

    }

    public final boolean isCheckedState(int state) {
        return state == 3 || state == 4;
    }

    public boolean hasClickAction() {
        // A missing clickConfig counts as type 0, so the answer is false.
        int type = this.clickConfig != null ? this.clickConfig.type : 0;
        return type == 1;
    }

    public final boolean hasWatermark() {
        // Each level is null-checked and the flag is compared as the string "1", so a missing spec
        // or any other value means no watermark.
        return this.sizeSpec != null && this.sizeSpec.spec != null && "1".equals(this.sizeSpec.spec.watermark);
    }
}
