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
}
