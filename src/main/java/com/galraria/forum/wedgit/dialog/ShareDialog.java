package com.galraria.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.galraria.forum.R;
import com.galraria.forum.entity.webview.LocalShareEntity;
import com.galraria.forum.entity.webview.ShareEntity;
import com.galraria.forum.util.AppUtils;

/**
 * 底部分享面板:按皮肤配置的顺序列出分享平台(无站内跳转时不列聊天)。分享平台由 SDK 完成,
 * 这里只有"浏览器"在本机打开链接。
 */
public class ShareDialog extends Dialog {

    private static final int[][] ICONS = {{R.string.share_wechat, R.mipmap.icon_share_wechat}, {R.string.share_wechat_monent, R.mipmap.icon_share_moments},
            {R.string.share_qq, R.mipmap.icon_share_qq}, {R.string.share_qq_zone, R.mipmap.icon_share_qzone}, {R.string.share_sina_weibo, R.mipmap.icon_share_weibo},
            {R.string.share_chat, R.mipmap.icon_share_chat}, {R.string.open_in_browser, R.mipmap.icon_share_browser}};
    private final LinearLayout list;

    private ShareDialog(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        setContentView(list);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showShare(ShareEntity shareEntity, final LocalShareEntity localShareEntity, Bitmap bitmap) {
        Context context = getContext();
        list.removeAllViews();
        TextView title = new TextView(context);
        title.setText("分享:" + shareEntity.getTitle());
        list.addView(title);
        for (final String plat : ConfigHelper.getShareOrder(context)) {
            if (plat.equals(context.getString(R.string.share_chat)) && TextUtils.isEmpty(shareEntity.getDirect())) {
                continue;
            }
            TextView item = new TextView(context);
            item.setText(plat);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setCompoundDrawablePadding(AppUtils.dp2px(context, 12));
            for (int[] icon : ICONS) {
                if (plat.equals(context.getString(icon[0]))) {
                    item.setCompoundDrawablesWithIntrinsicBounds(icon[1], 0, 0, 0);
                }
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + localShareEntity.getUrl()));
                    if (plat.equals(getContext().getString(R.string.open_in_browser)) && intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                    dismiss();
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(context, 48)));
        }
        int pad = AppUtils.dp2px(context, 16);
        list.setPadding(pad, pad, pad, pad);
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
