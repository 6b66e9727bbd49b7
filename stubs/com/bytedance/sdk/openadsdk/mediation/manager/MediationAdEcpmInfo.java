// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. It is an
// ad service, not rebuilt here: it never becomes ready and loads no ad, reporting an error so the
// app's no-ad path runs.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Map;

public interface MediationAdEcpmInfo {
    String getSdkName();

    String getCustomSdkName();

    String getSlotId();

    String getEcpm();

    int getReqBiddingType();

    String getErrorMsg();

    String getRequestId();

    String getRitType();

    String getAbTestId();

    String getScenarioId();

    String getSegmentId();

    String getChannel();

    String getSubChannel();

    Map<String, String> getCustomData();
}
