/*
 * A mutable gift row whose price is held either as an int gold amount or as a cash string, chosen
 * by type.
 */
package com.galraria.forum.entity.gift;

/**
 * 礼物弹窗中的一个礼物;type 0 免费,1 金币,2 现金
 */
public class GiftDialogEntity {
    private int gid;
    private String name;
    private String cover;
    private int type;
    /**
     * gold is an int and cash a String. Nothing here ties which one is set to type, so readers
     * pick the price by type.
     */
    private int gold;
    /**
     * cash stays a String, so its decimal text is not rounded by floating point until a caller
     * parses it.
     */
    private String cash;
    /**
     * hot is an int with no range check.
     */
    private int hot;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }
}
