package cj.mobile.ad;

/** An ad as it arrives from the server. */
public class AdProto {
    public String placementId;
    public String title;
    public Integer width;
    public Integer height;
    public String sizeSpec;
    public Integer state;
    public Object endCard;
    public Object clickConfig;
    public Object extraConfig;
    public Object videoConfig;
    public Object rewardConfig;
    public Integer flags;
}
