/*
 * Bundles what is needed to share one item and is Serializable, so it can be passed whole. The
 * constructor fixes the core fields as final. shareWord, webviewUrl and wxParams are non-final and
 * default to null. No serialVersionUID is declared, so Java derives one from the class shape, and
 * adding or changing fields changes it.
 */
package com.galraria.forum.entity.webview;

import java.io.Serializable;

/**
 * 要分享的内容:标题、链接、摘要、图片,有站内跳转(direct)时还可分享到聊天;from 为来源(3:网页,5:专题,6:版块)
 */
public class ShareEntity implements Serializable {
    private final String tid;
    private final String title;
    private final String link;
    private final String content;
    private final String imageUrl;
    private final int from;
    private final int redPacketStatus;
    private final int shareType;
    private final String direct;
    private String shareWord;
    private String webviewUrl;
    private String wxParams;

    /**
     * Argument order matters. Several neighbouring arguments share a type, so swapping from,
     * redPacketStatus and shareType, or title and link, still compiles but mixes up the values.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int redPacketStatus, int shareType, int showReport, String direct) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.redPacketStatus = redPacketStatus;
        this.shareType = shareType;
        this.direct = direct;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getFrom() {
        return from;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public int getShareType() {
        return shareType;
    }

    public String getDirect() {
        return direct;
    }

    public String getShareWord() {
        return shareWord;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public String getWxParams() {
        return wxParams;
    }
}
