/*
 * Holds the web page's callback functionName and a tag; both are final and set only in the
 * constructor.
 */
package com.galraria.forum.event;

/**
 * 登录页关闭,回传给发起登录的网页
 */
public class LoginResultEvent {

    private final String functionName;
    private final String tag;

    public LoginResultEvent(String functionName, String tag) {
        this.functionName = functionName;
        this.tag = tag;
    }
}
