/*
 * Five strings fixed in the constructor with plain getters: from and type, the provider's openid
 * and unionId, and a username. The constructor does no checks, so any of them is null if the
 * sender passes null.
 */
package com.galraria.forum.event.webview.login;

/**
 * 第三方授权结果
 */
public class ThirdLoginEvent {

    private final String from;
    private final String type;
    private final String openid;
    private final String unionId;
    private final String username;

    public ThirdLoginEvent(String from, String type, String openid, String unionId, String username) {
        this.from = from;
        this.type = type;
        this.openid = openid;
        this.unionId = unionId;
        this.username = username;
    }

    public String getFrom() {
        return from;
    }

    public String getType() {
        return type;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUsername() {
        return username;
    }
}
