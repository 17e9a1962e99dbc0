/*
 * Loads one info entry by infoId and shows its title, content and collect state, then lets the
 * user toggle collect and share the entry. init reads the id, wires the buttons and starts
 * loadData. The response JSON is kept in detail, which the share button needs before it does
 * anything. The collect toggle reads the selected state of imv_collect, which both the load
 * callback and the collect callback write. Load failures are shown through the inherited loading
 * view.
 */
package com.galraria.forum.classify.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.R;
import com.galraria.forum.api.DataRequest2;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.classify.entity.MyClassifyResultEntity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.galraria.forum.entity.webview.LocalShareEntity;
import com.galraria.forum.entity.webview.ShareEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.wedgit.dialog.ShareDialog;
import com.squareup.okhttp.Request;

import butterknife.ButterKnife;

/**
 * 分类信息详情(链接 galraria://classifydetail?info_id=,列表里点一条):标题与各项;收藏与取消收藏(需登录),分享
 */
public class ClassifyDetailActivity extends BaseActivity {

    ImageView imv_collect;
    TextView tv_title;
    RelativeLayout rl_finish;
    ProgressBar progressbar;
    RelativeLayout rel_root;
    RelativeLayout icon_share;
    ImageButton imv_close;
    RelativeLayout rel_top_refresh;
    RelativeLayout rel_novideo;
    FrameLayout video_fullView;
    RelativeLayout rl_collect;

    /**
     * Taken from the link's info_id query parameter when the activity is opened by link, otherwise
     * from the info_id extra with 0 as the default.
     */
    private int infoId;
    /**
     * Null until a successful load; share taps before then do nothing.
     */
    private JSONObject detail;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_detail);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Integer.parseInt throws if a link carries no numeric info_id.
        infoId = getIntent().getData() != null ? Integer.parseInt(getIntent().getData().getQueryParameter("info_id"))
                : getIntent().getIntExtra("info_id", 0);
        // One listener shared by both close controls.
        View.OnClickListener finish = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        rl_finish.setOnClickListener(finish);
        imv_close.setOnClickListener(finish);
        rl_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.checkLogin(mContext)) {
                    // The requested state is the opposite of what the icon shows now; example: a
                    // selected (collected) icon calls collect(false), which sends 0.
                    collect(!imv_collect.isSelected());
                }
            }
        });
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null) {
                    String url = detail.getString("share_url");
                    // The entry's share_url serves as both the share link and the local share URL;
                    // infoId is the id, and the opening link string is passed along (null when the
                    // activity was opened by extra).
                    new ShareDialog.Builder(mContext, 0).build().showShare(new ShareEntity(String.valueOf(infoId), detail.getString("title"), url,
                            detail.getString("content"), null, 0, 0, 0, 1, getIntent().getDataString()), new LocalShareEntity(url, null), null);
                }
            }
        });
        loadData();
    }

    private void loadData() {
        progressbar.setVisibility(View.VISIBLE);
        new DataRequest2<BaseResultEntity<JSONObject>>().getInfoDetail(infoId, new ResultCallback2<BaseResultEntity<JSONObject>>() {
            @Override
            public void onSuccess(BaseResultEntity<JSONObject> response) {
                progressbar.setVisibility(View.GONE);
                // A nonzero ret is a server-side failure: its text is shown and detail stays as it
                // was.
                if (response.getRet() != 0) {
                    mLoadingView.showFailed(true, response.getText());
                    return;
                }
                // detail is set only after ret is 0, and that is what enables sharing.
                detail = response.getData();
                tv_title.setText(detail.getString("title"));
                ((TextView) findViewById(R.id.tv_content)).setText(detail.getString("content"));
                // getBooleanValue yields false when is_collect is absent.
                imv_collect.setSelected(detail.getBooleanValue("is_collect"));
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                progressbar.setVisibility(View.GONE);
                mLoadingView.showFailed(code);
            }
        });
    }

    private void collect(final boolean collect) {
        // 1 asks to collect and 0 to remove.
        new DataRequest2<MyClassifyResultEntity>().collect(infoId, collect ? 1 : 0, new ResultCallback2<MyClassifyResultEntity>() {
            @Override
            public void onSuccess(MyClassifyResultEntity response) {
                // The icon changes only on ret 0, but the server text is toasted in every case.
                if (response.getRet() == 0) {
                    imv_collect.setSelected(collect);
                }
                Toast.makeText(mContext, response.getText(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
