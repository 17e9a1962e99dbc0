/*
 * A notice row filled into public fields. time is kept as a preformatted string, so no date
 * parsing or ordering happens here.
 */
package com.galraria.forum.entity.chat;

/**
 * 分类信息的通知:发送者头像、名字、内容与时间
 */
public class ClassifyNoticeEntity {
    public String avatar;
    public String nickname;
    public String content;
    public String time;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
