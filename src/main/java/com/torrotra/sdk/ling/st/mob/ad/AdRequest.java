/*
 * Assembles a LUMEN request JSON from the placement, slot id, scene name, ad size and device
 * fields, and adds the app id only when sdkConfig holds one.
 */
package com.torrotra.sdk.ling.st.mob.ad;

import android.content.Context;

import com.torrotra.sdk.ling.st.entity.BidRequestEntity;
import com.torrotra.sdk.ling.st.util.DeviceUtils;

import org.json.JSONObject;

/** Builds the JSON of a LUMEN ad request. */
public final class AdRequest {
    public static JSONObject buildRequest(Context context, String placementId, String sposId,
                                          BidRequestEntity.SpaceScene scene, int width, int height) {
        JSONObject json = new JSONObject();
        try {
            json.put("placement_id", placementId);
            json.put("spos_id", sposId);
            // The enum constant's name is sent, e.g. splash; a null scene throws here.
            json.put("space_scene", scene.name());
            json.put("ad_width", width);
            json.put("ad_height", height);
            json.put("device", DeviceUtils.getDeviceInfo(context, 0));
            Object appId = DeviceUtils.sdkConfig.get("appid");
            if (appId != null) json.put("app_id", appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
