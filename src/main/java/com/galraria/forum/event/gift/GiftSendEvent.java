/*
 * Mutable result of the gift dialog, filled through setters. sceneKey and fromPage are strings
 * that a receiver can match against its own values to pick out its results. orderId, giftDisplay
 * and giftSource describe the gift that was sent. Unset ints default to 0, so a sender that
 * forgets setStatus reports the dialog as closed without sending.
 */
package com.galraria.forum.event.gift;

import com.galraria.forum.entity.gift.GiftDisplayEntity;
import com.galraria.forum.entity.gift.GiftSourceEntity;

/**
 * 送礼弹窗的结果:status 1 已送出,0 未送就关闭
 */
public class GiftSendEvent {
    private String sceneKey;
    private int status;
    private int orderId;
    private GiftDisplayEntity giftDisplay;
    private GiftSourceEntity giftSource;
    private String fromPage;

    public String getSceneKey() {
        return sceneKey;
    }

    public void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public GiftDisplayEntity getGiftDisplay() {
        return giftDisplay;
    }

    public void setGiftDisplay(GiftDisplayEntity giftDisplay) {
        this.giftDisplay = giftDisplay;
    }

    public GiftSourceEntity getGiftSource() {
        return giftSource;
    }

    public void setGiftSource(GiftSourceEntity giftSource) {
        this.giftSource = giftSource;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }
}
