/*
 * Built empty and filled through setters: type, fid, name, logo and, when sent from the all-forums
 * page, fromAllPlat with childPlatIndex. Only type, fromAllPlat and childPlatIndex have getters,
 * so receivers can read just those three. An unset int defaults to 0, which for type means
 * unfavorite, so senders must set type every time.
 */
package com.galraria.forum.event;

/**
 * 版块收藏状态变化
 */
public class ForumFavorEvent {

    private int type;
    private boolean fromAllPlat;
    private int fid;
    private String name;
    private String logo;
    private int childPlatIndex;

    public void setType(int type) {
        this.type = type;
    }

    public void setFromAllPlat(boolean fromAllPlat) {
        this.fromAllPlat = fromAllPlat;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setChildPlatIndex(int childPlatIndex) {
        this.childPlatIndex = childPlatIndex;
    }

    /** 1 收藏,0 取消收藏 */
    public int getType() {
        return type;
    }

    /** 由全部版块页打开的版块发出,全部版块页据此更新 */
    public boolean isFromAllPlat() {
        return fromAllPlat;
    }

    /** 版块在全部版块页子版块列表中的位置 */
    public int getChildPlatIndex() {
        return childPlatIndex;
    }
}
