package com.torrotra.sdk.ling.rmb.util;

/**
 * What the host app lets the SDK read about the device. Nothing is allowed unless the app
 * overrides these; where a read is not allowed the app may hand over its own value.
 */
public class AdCustomController {
    public boolean isCanUseWifiState() {
        return false;
    }

    public boolean isCanUseWifiSsid() {
        return false;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseImsi() {
        return false;
    }

    public boolean isCanUseOaid() {
        return false;
    }

    public boolean isCanUseSerial() {
        return false;
    }

    public String getMacAddress() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public String getWifiSsid() {
        return null;
    }

    public String getDevImei() {
        return null;
    }

    public String getImsi() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public String getSerial() {
        return null;
    }
}
