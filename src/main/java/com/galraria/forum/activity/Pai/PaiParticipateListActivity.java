/*
 * Lists the nicknames of the participants returned for the "tag_id" extra, one plain text row
 * each. onInitData fetches the array, replaces participants wholesale and refreshes the adapter;
 * pull-to-refresh runs the same method again. Both outcomes stop the refresh spinner, and a
 * failure or an empty result is shown through the loading view.
 */
package com.galraria.forum.activity.Pai;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.galraria.forum.R;
import com.galraria.forum.api.ApiRequest;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.squareup.okhttp.Request;

/**
 * 话题的参与者:在话题(tag_id)下发过动态的人,下拉刷新
 */
public class PaiParticipateListActivity extends BaseActivity {

    RelativeLayout rl_finish;
    RecyclerView recyclerView;
    SwipeRefreshLayout swiperefreshlayout;
    TextView tx_title;

    private final ApiRequest<BaseResultEntity<Object>> api = new ApiRequest<>();
    /**
     * Starts empty so the adapter reports 0 rows before the first answer.
     */
    private JSONArray participants = new JSONArray();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_participate_list);
        ButterKnife.bind(this);
        tx_title.setText("参与的人");
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The root of simple_list_item_1 is a TextView, which is why the bind step casts
                // itemView directly.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(participants.getJSONObject(position).getString("nickname"));
            }

            @Override
            public int getItemCount() {
                // Reads the current array on each call, so replacing participants and notifying is
                // enough to redraw.
                return participants.size();
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-runs the initial load rather than a separate refresh path.
                onInitData();
            }
        });
    }

    @Override
    protected void onInitData() {
        api.getPaiParticipants(getIntent().getStringExtra("tag_id"), new ResultCallback2<BaseResultEntity<Object>>() {
            @Override
            public void onSuccess(BaseResultEntity<Object> response) {
                // The spinner is stopped first so it ends whatever the outcome.
                swiperefreshlayout.setRefreshing(false);
                if (response.getRet() != 0) {
                    // A non-zero ret leaves the previously loaded list in participants.
                    mLoadingView.showFailed(false, response.getText());
                    return;
                }
                // The payload must be a JSON array; any other type makes this cast throw
                // ClassCastException.
                participants = (JSONArray) response.getData();
                recyclerView.getAdapter().notifyDataSetChanged();
                // An empty array still notifies first, which clears the old rows, and then shows
                // the empty state.
                if (participants.isEmpty()) {
                    mLoadingView.showEmpty(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                swiperefreshlayout.setRefreshing(false);
                mLoadingView.showFailed(code);
            }
        });
    }
}
