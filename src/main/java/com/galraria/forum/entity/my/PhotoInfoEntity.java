/*
 * Describes one cell of a photo grid, with private fields behind accessors.
 */
package com.galraria.forum.entity.my;

/**
 * 图片格子的一项:type 0 为本机文件(loaclUrl),其余为服务器上的图片(url,status 为审核状态);url 为 "ADD" 的是添加格子
 */
public class PhotoInfoEntity {
    /**
     * id and video_url have getters but no setters here, so within this class they stay 0 and
     * null. type, status, url and loaclUrl can be rewritten; for example, setUrl("ADD") turns a
     * cell into the add cell.
     */
    private int id, type, status;
    private String url, loaclUrl, video_url;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLoaclUrl() {
        return loaclUrl;
    }

    public void setLoaclUrl(String loaclUrl) {
        this.loaclUrl = loaclUrl;
    }

    public String getVideo_url() {
        return video_url;
    }
}
