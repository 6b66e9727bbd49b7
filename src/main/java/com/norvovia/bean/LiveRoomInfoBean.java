package com.norvovia.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Generalize/SiteInfoById 的返回：直播间 id、推广店铺 id、应用类型和是否开启会员等级。
 * Readers use both forms, room.getId() and info.isMemberShipLevel, so this is a plain Java bean.
 */
public class LiveRoomInfoBean implements Serializable {
    @Nullable
    private String id;
    @Nullable
    private String generalizeShopId;
    @Nullable
    private Integer applyId;
    @Nullable
    private Boolean isMemberShipLevel;

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getGeneralizeShopId() {
        return generalizeShopId;
    }

    @Nullable
    public Integer getApplyId() {
        return applyId;
    }

    @Nullable
    public Boolean getIsMemberShipLevel() {
        return isMemberShipLevel;
    }
}
