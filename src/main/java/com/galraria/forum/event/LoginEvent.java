/*
 * Carries an int hasReceived, set after construction through setHasReceived.
 */
package com.galraria.forum.event;

/**
 * 登录成功
 */
public class LoginEvent {

    private int hasReceived;

    public void setHasReceived(int hasReceived) {
        this.hasReceived = hasReceived;
    }
}
