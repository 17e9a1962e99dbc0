/*
 * Builds a confirm dialog that lists the chosen chats and the share title. Confirming sends one
 * text message per chat and then posts an event that closes the picker.
 */
package com.galraria.forum.util;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.entity.chat.ChatRecentlyEntity;
import com.galraria.forum.entity.webview.ShareEntity;
import com.galraria.forum.event.common.CloseActivityEvent;
import com.galraria.forum.wedgit.YcNineImageLayout.CustomDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 把分享内容发到选中的聊天(群组)前的确认框;发送要聊天已登录,发出后关闭选择页
 */
public class ShareDialogUtil {

    public static void showShareDialog(final Activity activity, FragmentManager fragmentManager, final List<ChatRecentlyEntity> targets, final ShareEntity shareEntity, boolean isMulti) {
        StringBuilder names = new StringBuilder();
        for (ChatRecentlyEntity target : targets) {
            // Names are joined with the Chinese enumeration comma, so A and B show as A、B; an
            // empty list leaves only the prefix.
            names.append(names.length() > 0 ? "、" : "").append(target.getNickname());
        }
        final CustomDialog dialog = new CustomDialog(activity, R.style.DialogTheme);
        dialog.showInfo("发送给:" + names, shareEntity == null ? "" : shareEntity.getTitle(), "发送", "取消");
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before any check, so each early return just leaves
                // nothing sent.
                if (shareEntity == null) {
                    return;
                }
                if (!EMClient.getInstance().isLoggedInBefore()) {
                    Toast.makeText(activity, "聊天未登录,无法发送", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (ChatRecentlyEntity target : targets) {
                    // The text is the title, a space, then the link; each message is addressed to
                    // the target's uid and marked as a group chat.
                    EMMessage message = EMMessage.createTxtSendMessage(shareEntity.getTitle() + " " + shareEntity.getLink(), target.getUid());
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    EMClient.getInstance().chatManager().sendMessage(message);
                }
                // Posted once after the loop, not once per target, and only when sending was
                // attempted.
                MyApplication.getBus().post(new CloseActivityEvent());
            }
        });
    }
}
