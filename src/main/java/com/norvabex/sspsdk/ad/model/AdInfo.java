package com.norvabex.sspsdk.ad.model;

import org.json.JSONObject;

/** The ad behind a task page: its creative (poster) and page configuration. */
public class AdInfo {
    public JSONObject creativeConfig;
    public JSONObject pageConfig;

    public JSONObject getCreativeConfig() {
        return creativeConfig;
    }

    public JSONObject getPageConfig() {
        return pageConfig;
    }
}
