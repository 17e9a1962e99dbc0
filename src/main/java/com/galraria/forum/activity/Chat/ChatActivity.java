/*
 * Single-chat screen for the uid extra, titled with the nickname extra. It shows only the last
 * message of the conversation with that uid, and no rows when there is none.
 */
package com.galraria.forum.activity.Chat;

import com.galraria.forum.activity.PlainDetailActivity;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 与 uid 的单聊:标题为对方昵称(nickname),列出与其会话的消息;聊天服务不可用时没有会话
 */
public class ChatActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        List<String> rows = new ArrayList<>();
        // Conversations are keyed by the uid string. Without a conversation the list stays empty.
        // Otherwise the last message is turned into a string by concatenation.
        if (EMClient.getInstance().chatManager().getAllConversations().get(getIntent().getStringExtra("uid")) != null) {
            rows.add("" + EMClient.getInstance().chatManager().getAllConversations().get(getIntent().getStringExtra("uid")).getLastMessage());
        }
        show(getIntent().getStringExtra("nickname"), rows);
    }
}
