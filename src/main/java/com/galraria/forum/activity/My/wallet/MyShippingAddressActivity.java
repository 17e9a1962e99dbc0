/*
 * Loads the address list and shows each entry as a row of name, phone and address under the 收货地址
 * title.
 */
package com.galraria.forum.activity.My.wallet;

import com.galraria.forum.activity.PlainDetailActivity;

/**
 * 我的收货地址
 */
public class MyShippingAddressActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getAddressList(new Shown());
    }

    @Override
    protected void onData(Object data) {
        show("收货地址", rows(data, "name", "phone", "address"));
    }
}
