package com.galraria.forum.activity.My;

import com.galraria.forum.activity.PlainDetailActivity;

import java.util.Collections;

/**
 * 开通交友会员。Smallest version written by issue 13 (the owner, issue 14, replaces it): the billing
 * stand-in answers unpaid, so it only says that membership is not open.
 */
public class PayForMakeFriendsActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        show("开通交友会员", Collections.singletonList("未开通"));
    }
}
