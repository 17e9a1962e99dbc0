package com.galraria.forum.entity.webview;

import java.io.Serializable;

/**
 * 要分享的内容:标题、链接,有站内跳转(direct)时还可分享到聊天
 */
public class ShareEntity implements Serializable {
    private final String title;
    private final String direct;

    public ShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int redPacketStatus, int shareType, int showReport, String direct) {
        this.title = title;
        this.direct = direct;
    }

    public String getTitle() {
        return title;
    }

    public String getDirect() {
        return direct;
    }
}
