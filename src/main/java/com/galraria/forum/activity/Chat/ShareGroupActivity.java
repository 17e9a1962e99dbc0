/*
 * Lists the user's groups for picking share targets. It uses the group list cached in
 * MyApplication when that list is non-empty, and otherwise fetches the groups and stores a
 * non-empty result back in that cache. Intent extras set multi-select mode, the preselected ids,
 * the maximum count and the content to share. The handler given to the adapter updates the done
 * button on message 1 and, on message 100, opens the share dialog for the one group it carries. In
 * multi-select mode the done button returns the selected groups as the activity result, and the
 * bus registration made in init is removed in onDestroy.
 */
package com.galraria.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.DataRequest;
import com.galraria.forum.activity.Chat.adapter.ShareGroupAdapter;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.event.common.CloseActivityEvent;
import com.galraria.forum.entity.chat.ChatRecentlyEntity;
import com.galraria.forum.entity.chat.MyGroupEntity;
import com.galraria.forum.entity.my.ChatRecentlysEntity;
import com.galraria.forum.entity.webview.ShareEntity;
import com.galraria.forum.util.ShareDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择群组
 */

public class ShareGroupActivity extends BaseActivity {

    public static final String TAG = "GroupsActivity";
    private Toolbar toolBar;
    private TextView doneText;
    private ShareGroupAdapter adapter;
    private DataRequest<MyGroupEntity> groupRequest;
    private RecyclerView recyclerView;
    //多选状态下---------------------------------------
    private boolean multiChoose;// 默认单选
    /**
     * The same list instance is given to the adapter, and both the handler and the done button
     * read its size.
     */
    private List<ChatRecentlyEntity> selectedGroups = new ArrayList<>();
    /**
     * Null when the "entity" extra is absent; passed unchanged to the adapter.
     */
    private ArrayList<String> selectedIds;
    /**
     * 0 when the "chooseNum" extra is absent; passed to the adapter.
     */
    private int chooseNum;// 最多勾选的个数
    private ShareEntity shareEntity;// 分享内容

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_group);
        setSlidrCanBack();
        // Registered here so that onEvent can finish the activity, and unregistered in onDestroy.
        MyApplication.getBus().register(this);
        findViews();
        setupViews();

        // A non-empty cached list is shown at once with no request and no loading view.
        if (MyApplication.getGroupEntityList() != null && MyApplication.getGroupEntityList().size() > 0) {
            showGroups(MyApplication.getGroupEntityList());
        } else {
            if (mLoadingView != null) {
                mLoadingView.showLoading();
            }
            getData();
        }
    }

    @Override
    protected void setAppTheme() {

    }

    private void findViews() {

        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        doneText = (TextView) findViewById(R.id.tv_right_title);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: { // 刷新完成按钮的文字
                    // With 3 groups selected the button reads "完成(3)" in color_15bfff; with none
                    // it reads plain "完成" in color_b2ebff.
                    if (selectedGroups.size() > 0) {
                        doneText.setText("完成" + "(" + selectedGroups.size() + ")");
                        doneText.setTextColor(getResources().getColor(R.color.color_15bfff));
                    } else {
                        doneText.setText("完成");
                        doneText.setTextColor(getResources().getColor(R.color.color_b2ebff));
                    }
                    break;
                }
                case 100:// 选中群组
                    // The adapter is expected to send a ChatRecentlyEntity in obj for message 100,
                    // and the cast fails for any other type.
                    ChatRecentlyEntity entity = (ChatRecentlyEntity) msg.obj;
                    onGroupSelected(entity);
                    break;
            }
        }
    };

    private void setupViews() {

        initToolbar(toolBar, "选择群组");
        // Every option is read from the launching intent before the adapter is built, because the
        // constructor takes them.
        if (getIntent() != null) {
            multiChoose = getIntent().getBooleanExtra("isMultiChoose", false);
            selectedIds = getIntent().getStringArrayListExtra("entity");
            chooseNum = getIntent().getIntExtra("chooseNum", 0);
            shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        }

        if (!multiChoose) {
            doneText.setVisibility(View.GONE);
        }

        // The adapter gets the handler, the shared selection list, the preselected ids and the
        // maximum count.
        adapter = new ShareGroupAdapter(this, multiChoose, handler, selectedGroups, selectedIds, chooseNum);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedGroups.size() > 0) {
                    // The result is a ChatRecentlysEntity wrapping the selection, put under
                    // "entity" on the launching intent itself; with nothing selected the tap does
                    // nothing.
                    setResult(RESULT_OK, getIntent().putExtra("entity", new ChatRecentlysEntity(selectedGroups)));
                    finish();
                }
            }
        });
    }

    /**
     * Lazily creates one request object and reuses it, and a tap on the failed view calls this
     * method again.
     */
    public void getData() {
        if (groupRequest == null) {
            groupRequest = new DataRequest<>();
        }

        groupRequest.getMyGroups(new ResultCallback2<MyGroupEntity>() {

            @Override
            public void onSuccess(MyGroupEntity obj) {
                handleGroups(obj);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                if (mLoadingView != null) {
                    mLoadingView.showFailed(code);
                    // The retry listener is set on each failure, so a retry that fails again still
                    // offers another retry.
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
            }

            public void handleGroups(MyGroupEntity entity) {
                // The parent's onSuccess runs first because onSuccess itself only passes the
                // response along.
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                    }
                    // Only a non-empty list is cached and shown; an empty or null list shows the
                    // empty view and leaves the cache unchanged.
                    if (entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                        MyApplication.setGroupEntityList(entity.getData().getList());
                        showGroups(entity.getData().getList());
                    } else {
                        if (mLoadingView != null) {
                            mLoadingView.showEmpty(true, "您尚未加入任何群");
                        }
                    }
                } else {
                    // A non-zero ret is passed to the failed view as its code, with the same retry
                    // as a transport error.
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(entity.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }
                }
            }
        });
    }

    /* 展示群组 */
    private void showGroups(List<MyGroupEntity.MyGroupList.MyGroupData> groupList) {
        // The done button is shown only in multi-select mode and only once there is a list to
        // choose from.
        if (multiChoose) {
            doneText.setVisibility(View.VISIBLE);
        }
        adapter.setData(groupList);
    }

    /**
     * Wraps the chosen group in a one-item list and opens the share dialog with the shareEntity
     * from the intent, which may be null when that extra was missing.
     */
    private void onGroupSelected(ChatRecentlyEntity entity) {
        if (entity != null) {
            List<ChatRecentlyEntity> list = new ArrayList<>();
            list.add(entity);
            ShareDialogUtil.showShareDialog(this, getSupportFragmentManager(), list, shareEntity, false);
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Called through the app bus for a CloseActivityEvent, and finishes this activity along with
     * any others that close on the same event.
     */
    public void onEvent(CloseActivityEvent event) {
        finish();
    }
}
