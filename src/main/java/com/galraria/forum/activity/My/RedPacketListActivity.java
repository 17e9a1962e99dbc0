/*
 * Lists the current user's red packets in a recycler whose footer shows a status code. onInitData
 * sets footer status 1103, fetches the list, and on success sets the rows and status 1105, or sets
 * 1106 on a server or network failure. The adapter is given a handler, and a message with what
 * 1103 from it triggers a fresh load. The screen is registered on the app bus, and an
 * opened-packet event updates the matching row through the adapter without a reload.
 */
package com.galraria.forum.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.My.adapter.RedPacketAdapter;
import com.galraria.forum.api.ApiRequest;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.my.OpenRedPacketEntity;
import com.galraria.forum.entity.my.RedPacketListEntity;
import com.squareup.okhttp.Request;

/**
 * 当前用户的红包;拆开一个后这一行就地更新
 */
public class RedPacketListActivity extends BaseActivity {

    private RedPacketAdapter adapter;
    /**
     * Created with no looper argument while the activity is constructed, so it runs on that
     * thread's looper and handles adapter messages there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1103 is handled, the same code set as the footer status when a load
            // starts; any other message is ignored.
            if (msg.what == 1103) {
                onInitData();
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recycler_host);
        // The third argument comes from the isGoToMain extra, false when it is absent.
        initToolbar((Toolbar) findViewById(R.id.toolbar), "我的红包", getIntent().getBooleanExtra("isGoToMain", false));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RedPacketAdapter(this, handler);
        recyclerView.setAdapter(adapter);
        // Registered after the adapter exists, so an event delivered right away finds it.
        MyApplication.getBus().register(this);
    }

    @Override
    protected void onInitData() {
        // Set before the request, so the footer changes state before any reply comes back.
        adapter.setFooterStatus(1103);
        new ApiRequest<RedPacketListEntity>().getRedPacketList(new ResultCallback2<RedPacketListEntity>() {
            @Override
            public void onSuccess(RedPacketListEntity response) {
                if (response.getRet() != 0) {
                    adapter.setFooterStatus(1106);
                    return;
                }
                // The rows are handed over before the footer status changes to 1105.
                adapter.setRedPackets(response.getData());
                adapter.setFooterStatus(1105);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                adapter.setFooterStatus(1106);
            }
        });
    }

    /**
     * The bus dispatches by parameter type, so any posted RedPacketContentEntity reaches the
     * adapter here.
     */
    public void onEvent(OpenRedPacketEntity.RedPacketContentEntity opened) {
        adapter.updateRedPacketOpened(opened);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
