/*
 * Same gift screen as the received-gift page, but it requests gift type 2.
 */
package com.galraria.forum.fragment.my;

/**
 * 我送出的礼物
 */
public class MySentGiftFragment extends MyReceivedGiftFragment {

    @Override
    protected int giftType() {
        return 2;
    }
}
