/*
 * Fetches data for forum fid and lists its theme types as padded text rows. Tapping a row opens
 * ForumPublishActivity with fid, fname and a ThemeTypeEntity holding only that type, then finishes
 * this page. The loading view shows until the response arrives, and shows a failure on a non-zero
 * ret or an error.
 */
package com.galraria.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.api.ForumListApi;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.forum.ThemeTypeEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.util.AppUtils;
import com.miterix.dbhelper.model.TypesBean;
import com.squareup.okhttp.Request;

import java.util.Collections;

/**
 * 发帖前选主题分类:列出版块(fid)的分类,选一个后进入发帖页
 */
public class SelectTypeActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_type);
        final String fid = getIntent().getStringExtra("fid");
        final String fname = getIntent().getStringExtra("fname");
        initToolbar((Toolbar) findViewById(R.id.toolbar), fname);
        final LinearLayout list = (LinearLayout) findViewById(R.id.ll_types);
        // The loading view stays up until a callback dismisses it or shows failure.
        mLoadingView.showLoading();
        new ForumListApi<ModuleDataEntity>().requestPlateData(1, 0, fid, 0, 0, null, new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity entity) {
                if (entity.getRet() != 0) {
                    // A non-zero ret is passed to the failure view as its code.
                    mLoadingView.showFailed(entity.getRet());
                    return;
                }
                mLoadingView.dismissLoadingView();
                for (final TypesBean type : entity.getData().getExt().getForum().getType().getTypes()) {
                    TextView item = new TextView(mContext);
                    item.setText(type.getTypename());
                    // 16dp is converted to pixels for each row's padding on all four sides.
                    int pad = AppUtils.dp2px(mContext, 16);
                    item.setPadding(pad, pad, pad, pad);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ThemeTypeEntity theme = new ThemeTypeEntity();
                            // With only this type in the list, the publish page preselects it, and
                            // its type dialog offers nothing else.
                            theme.types = Collections.singletonList(type);
                            startActivity(new Intent(mContext, ForumPublishActivity.class).putExtra("fname", fname)
                                    .putExtra("fid", fid).putExtra("ftheme", theme).putExtra("f_is_sort", 1));
                            // Finishing here means back from the publish page does not return to
                            // this list.
                            finish();
                        }
                    });
                    list.addView(item);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                mLoadingView.showFailed(code);
            }
        });
    }
}
