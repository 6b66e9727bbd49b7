// Stand-in for the Pangle short-drama SDK (com.bytedance.sdk.djx), which no registry serves. It is a
// content service, not rebuilt here: a plain stand-in that lets the app's code run; start reports
// failure and the service answers "not ready".
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    public String title;
    public String desc;
    public String coverImage;
    public int freeSet;
    public int total;
}
