package com.torrotra.sdk.ling.rmb.entity;

/** The body of an ad request (sent as JSON, encrypted). */
public class AdRequestInfo {
    public String slotId;
    public int adType;
    public int width;
    public int height;
    public String packageName;
    public String appVersion;
    public String os = "android";
    public String osVersion;
    public String brand;
    public String model;
    public String oaid;
    public String userAgent;
    public int screenWidth;
    public int screenHeight;
    public long timestamp;
}
