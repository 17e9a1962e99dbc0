/*
 * Bottom sheet built entirely in code: a title sits above a four-column grid. The grid's adapter
 * gets the share data and a main-thread handler. showShare fills both and shows the dialog. The
 * adapter signals through that handler, and any message it sends closes the sheet.
 */
package com.galraria.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galraria.forum.entity.webview.LocalShareEntity;
import com.galraria.forum.entity.webview.ShareEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.wedgit.share.dialog.ShareDialogAdapter;

/**
 * 底部分享面板:ShareDialogAdapter 按皮肤配置的顺序列出分享目标;点过一个目标(消息 999)即关闭
 */
public class ShareDialog extends Dialog {

    private final TextView title;
    private final ShareDialogAdapter adapter;

    private ShareDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int pad = AppUtils.dp2px(context, 16);
        content.setPadding(pad, pad, pad, pad);
        content.addView(title = new TextView(context));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        // The handler is bound to the main looper, so dismiss runs on the UI thread even if the
        // adapter sends from another thread. Returning true marks the message as handled without
        // looking at its what value.
        list.setAdapter(adapter = new ShareDialogAdapter(context, new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismiss();
                return true;
            }
        })));
        content.addView(list);
        setContentView(content);
        // A MATCH_PARENT width with a WRAP_CONTENT height gives a full-width sheet that is only as
        // tall as the title and grid.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showShare(ShareEntity shareEntity, LocalShareEntity localShareEntity, Bitmap bitmap) {
        title.setText("分享:" + shareEntity.getTitle());
        // The bitmap and the two false flags go straight to the adapter; the title is set before
        // show so it is already right on first display.
        adapter.updateShareData(shareEntity, bitmap, false, false);
        show();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context, int from) {
            this.context = context;
        }

        public ShareDialog build() {
            return new ShareDialog(context);
        }
    }
}
