/*
 * Shows two lists: membership prices loaded from getVipPrice, and a rights list whose adapter
 * needs no loaded data. The screen registers on the app bus in init and unregisters in onDestroy.
 * Each UserInfoRefreshEvent reruns onInitData, so prices are fetched again after the user's
 * profile changes. The loading view shows progress during a fetch, the failure text or code on
 * error, and is dismissed on success.
 */
package com.galraria.forum.activity.My;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.My.adapter.VipPriceAdapter;
import com.galraria.forum.activity.My.adapter.VipRightsAdapter;
import com.galraria.forum.api.ApiRequest2;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.wallet.PrivilegesPayPriceEntity;
import com.galraria.forum.event.my.UserInfoRefreshEvent;
import com.squareup.okhttp.Request;

/**
 * 开通交友会员:年卡、季卡、月卡的价格与数量,下面是会员权益;用户资料变了(如完善了交友资料)时重新读取
 */
public class PayForMakeFriendsActivity extends BaseActivity {

    /**
     * Kept as a field so the asynchronous callback, including a reload started by an event, can
     * hand it new prices.
     */
    private VipPriceAdapter priceAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_for_make_friends);
        // Paired with the unregister in onDestroy so the bus drops its reference to this activity.
        MyApplication.getBus().register(this);
        initToolbar((Toolbar) findViewById(R.id.toolbar), "交友会员");
        priceAdapter = new VipPriceAdapter(this);
        RecyclerView price = findViewById(R.id.rv_price);
        price.setLayoutManager(new LinearLayoutManager(this));
        price.setAdapter(priceAdapter);
        RecyclerView rights = findViewById(R.id.rv_rights);
        rights.setLayoutManager(new LinearLayoutManager(this));
        rights.setAdapter(new VipRightsAdapter(this));
    }

    @Override
    protected void onInitData() {
        // Every fetch, including one started by an event, shows the loading view again over the
        // lists.
        mLoadingView.showLoading();
        new ApiRequest2<PrivilegesPayPriceEntity>().getVipPrice(new ResultCallback2<PrivilegesPayPriceEntity>() {
            @Override
            public void onSuccess(PrivilegesPayPriceEntity response) {
                if (response.getRet() != 0) {
                    // On a non-zero ret the server's text is shown as the failure, and the prices
                    // already shown are left as they were.
                    mLoadingView.showFailed(true, response.getText());
                    return;
                }
                mLoadingView.dismissLoadingView();
                priceAdapter.setPriceData(response.getData());
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Failures at the request level pass only the code to the loading view.
                mLoadingView.showFailed(code);
            }
        });
    }

    /**
     * The bus delivers by this method name and parameter type; every event of this type reloads,
     * whichever user it concerns.
     */
    public void onEvent(UserInfoRefreshEvent event) {
        onInitData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
