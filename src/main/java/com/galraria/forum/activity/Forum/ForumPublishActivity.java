/*
 * Takes a title and body and publishes them as a new thread in forum fid, optionally with a theme
 * type id. Intent extras supply fid, fname, ftheme and isGoToMain. If fid is absent, onInitData
 * loads the forum list and the user picks a forum from a dialog. publish checks the input and
 * disables the button while its request runs. On success it posts ForumPlateRefreshEvent on the
 * app bus before finishing.
 */
package com.galraria.forum.activity.Forum;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.ApiRequest;
import com.galraria.forum.api.ForumListApi;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.galraria.forum.entity.forum.ResultAllForumEntity;
import com.galraria.forum.entity.forum.ThemeTypeEntity;
import com.galraria.forum.event.forum.ForumPlateRefreshEvent;
import com.miterix.dbhelper.model.TypesBean;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖:标题和内容发到版块(fid);版块有主题分类(ftheme)时选一个分类,未带版块时从全部版块中选一个;发布后回到版块,其第一页重新加载
 */
public class ForumPublishActivity extends BaseActivity {

    /**
     * These views are looked up with findViewById in init, not bound by annotation.
     */
    TextView tvForum;
    TextView tvType;
    EditText etTitle;
    EditText etContent;
    Button btnPublish;

    /**
     * One request object is reused for every publish attempt.
     */
    private final ApiRequest<BaseResultEntity<Object>> api = new ApiRequest<>();
    private final List<TypesBean> types = new ArrayList<>();
    /**
     * loadForums fills this list asynchronously. The forum dialog lists whatever has arrived at
     * the moment it is tapped, so it is empty before the first response.
     */
    private final List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> forums = new ArrayList<>();
    private String fid;
    /**
     * Stays 0 when the forum has no theme types, and that 0 is sent with the thread.
     */
    private int typeId;
    private boolean goToMain;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_publish);
        tvForum = findViewById(R.id.tv_forum);
        tvType = findViewById(R.id.tv_type);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        btnPublish = findViewById(R.id.btn_publish);
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        initToolbar((Toolbar) findViewById(R.id.toolbar), "发帖", goToMain);
        fid = getIntent().getStringExtra("fid");
        // The fname extra is shown only when a fid came with the intent.
        tvForum.setText(fid == null ? "选择版块" : getIntent().getStringExtra("fname"));
        ThemeTypeEntity theme = (ThemeTypeEntity) getIntent().getSerializableExtra("ftheme");
        if (theme != null && theme.getTypes() != null) {
            types.addAll(theme.getTypes());
        }
        // The type row is hidden when there are no types. Otherwise the first type is preselected,
        // so the publish call always carries a real type id when types exist.
        tvType.setVisibility(types.isEmpty() ? View.GONE : View.VISIBLE);
        if (!types.isEmpty()) {
            chooseType(0);
        }
        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are built in list order, so the dialog's which index maps straight back
                // into types.
                String[] names = new String[types.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = types.get(i).getTypename();
                }
                new AlertDialog.Builder(mContext).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chooseType(which);
                    }
                }).show();
            }
        });
        tvForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] names = new String[forums.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = forums.get(i).getName();
                }
                new AlertDialog.Builder(mContext).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a forum changes fid but not the type list, which comes only from
                        // the intent.
                        fid = forums.get(which).getFid();
                        tvForum.setText(forums.get(which).getName());
                    }
                }).show();
            }
        });
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    /** 未带版块时载入全部版块以供选择 */
    @Override
    protected void onInitData() {
        // When the intent already named a forum, there is nothing to choose, so no list is loaded.
        if (fid == null) {
            loadForums(0, 1);
        }
    }

    /** 一页子版块;还有下一页的一级版块接着载入它的下一页 */
    private void loadForums(int parentFid, final int page) {
        // The first call is (0, 1): parent 0, page 1.
        new ForumListApi<ResultAllForumEntity>().getAllForums(parentFid, page, new ResultCallback2<ResultAllForumEntity>() {
            @Override
            public void onSuccess(ResultAllForumEntity response) {
                // A response with a non-zero ret is ignored without any message.
                if (response.getRet() == 0) {
                    for (ResultAllForumEntity.DataEntity.ForumsEntity parent : response.getData().getForums()) {
                        forums.addAll(parent.getSubforum());
                        // Each parent marked showextra 1 triggers a request for its own fid at
                        // page + 1. For example, call (0, 1) with parent fid 5 marked leads to
                        // call (5, 2). Every response appends its subforums to forums.
                        if (parent.getShowextra() == 1) {
                            loadForums(parent.getFid(), page + 1);
                        }
                    }
                }
            }
        });
    }

    private void chooseType(int index) {
        typeId = types.get(index).getTypeid();
        tvType.setText(types.get(index).getTypename());
    }

    private void publish() {
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        // Checks run in order: forum, then title, then body, and the first failure gives the
        // message. Text that is blank after trimming counts as empty.
        String refused = fid == null ? "请选择版块" : title.isEmpty() ? "标题不能为空" : content.isEmpty() ? "内容不能为空" : null;
        if (refused != null) {
            Toast.makeText(mContext, refused, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabling the button stops a second tap from sending a duplicate while the request is in
        // flight. Both callbacks enable it again.
        btnPublish.setEnabled(false);
        api.publishThread(fid, typeId, title, content, new ResultCallback2<BaseResultEntity<Object>>() {
            @Override
            public void onSuccess(BaseResultEntity<Object> response) {
                btnPublish.setEnabled(true);
                // When the server refuses, its text is shown and the page stays open so the user
                // can edit.
                Toast.makeText(mContext, response.getRet() == 0 ? "发布成功" : response.getText(), Toast.LENGTH_SHORT).show();
                if (response.getRet() == 0) {
                    // The event is posted before finish so listeners can reload the forum's first
                    // page.
                    MyApplication.getBus().post(new ForumPlateRefreshEvent());
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                btnPublish.setEnabled(true);
                Toast.makeText(mContext, "发布失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the page was opened with isGoToMain, back goes to the main screen instead of the
        // previous page.
        if (goToMain) {
            backToMain();
        } else {
            finish();
        }
    }
}
