/*
 * Loads the user's gift list once in initData and shows it in a RecyclerView, with the status view
 * covering the loading, failure and empty states. giftType is the only request value a subclass
 * changes, so overriding it changes which gifts are listed.
 */
package com.galraria.forum.fragment.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galraria.forum.R;
import com.galraria.forum.activity.adapter.GiftAdapter;
import com.galraria.forum.api.DataLoader;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.galraria.forum.entity.my.HeadGiftsItemEntity;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 我收到的礼物:每种礼物的图标与数量
 */
public class MyReceivedGiftFragment extends com.galraria.forum.base.BaseFragment {

    /** 1 收到的,2 送出的 */
    protected int giftType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initData() {
        RecyclerView recyclerView = getRootView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final GiftAdapter adapter = new GiftAdapter(context);
        recyclerView.setAdapter(adapter);
        statusView.showLoading(false);
        new DataLoader<BaseResultEntity<List<HeadGiftsItemEntity>>>().getMyGifts(giftType(), new ResultCallback2<BaseResultEntity<List<HeadGiftsItemEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<List<HeadGiftsItemEntity>> response) {
                // A non-zero ret shows the server's text, and ret 0 with an empty list shows the
                // empty message instead of a blank list. Only a non-empty list reaches the
                // adapter.
                if (response.getRet() != 0) {
                    statusView.showFailed(false, response.getText());
                } else if (response.getData().isEmpty()) {
                    statusView.showEmpty(false, "还没有礼物哦");
                } else {
                    statusView.dismissLoadingView();
                    adapter.setGifts(response.getData());
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Request errors show the failure view with the error code.
                statusView.showFailed(code);
            }
        });
    }
}
