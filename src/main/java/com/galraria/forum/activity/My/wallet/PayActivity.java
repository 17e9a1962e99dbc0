/*
 * Pays one order whose id arrives as the int extra "pay_info". onInitData loads the order and
 * shows its title and amount. The pay button calls payOrder, and on ret 0 posts PaySuccessEvent
 * with code 9000 and the order id on the app bus before closing. Payment failures are written into
 * the result text and the screen stays, so pay can be pressed again.
 */
package com.galraria.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.ApiRequest2;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.galraria.forum.event.pay.PaySuccessEvent;
import com.squareup.okhttp.Request;

/**
 * 支付订单(extra "pay_info" 为订单号):显示订单与金额;付款成功时发出 PaySuccessEvent(9000) 并关闭
 */
public class PayActivity extends BaseActivity {

    private int orderId;
    private TextView orderText;
    private TextView resultText;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        initToolbar((Toolbar) findViewById(R.id.toolbar), "支付");
        // A missing extra leaves orderId at 0, and both getOrder and payOrder are then sent 0.
        orderId = getIntent().getIntExtra("pay_info", 0);
        orderText = findViewById(R.id.tv_order);
        resultText = findViewById(R.id.tv_pay_result);
        ((Button) findViewById(R.id.btn_pay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ApiRequest2<BaseResultEntity<Object>>().payOrder(orderId, new ResultCallback2<BaseResultEntity<Object>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<Object> response) {
                        // A rejected payment shows the server text and keeps the screen open.
                        if (response.getRet() != 0) {
                            resultText.setText(response.getText());
                            return;
                        }
                        // The event is posted before finish, so bus listeners get the order id
                        // even though this screen closes.
                        MyApplication.getBus().post(new PaySuccessEvent(9000, orderId));
                        finish();
                    }

                    @Override
                    public void onError(Request request, Exception e, int code) {
                        resultText.setText("支付失败");
                    }
                });
            }
        });
    }

    @Override
    protected void onInitData() {
        // The loading view covers the screen until getOrder answers either way.
        mLoadingView.showLoading();
        new ApiRequest2<BaseResultEntity<JSONObject>>().getOrder(orderId, new ResultCallback2<BaseResultEntity<JSONObject>>() {
            @Override
            public void onSuccess(BaseResultEntity<JSONObject> response) {
                if (response.getRet() != 0) {
                    // A server rejection becomes a failed state carrying the server's text;
                    // network errors below use the overload that takes the error code.
                    mLoadingView.showFailed(true, response.getText());
                    return;
                }
                mLoadingView.dismissLoadingView();
                // Title and amount are joined with a yuan sign, so an amount of 10 prints as
                // "title  ￥10".
                orderText.setText(response.getData().getString("title") + "  ￥" + response.getData().getString("amount"));
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                mLoadingView.showFailed(code);
            }
        });
    }
}
