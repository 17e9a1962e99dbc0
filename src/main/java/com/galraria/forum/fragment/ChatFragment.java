/*
 * Shows the chat SDK's local conversations as one text row each, and a long press switches the
 * list into multi-select. onUserVisible rebuilds the rows and a fresh adapter each time the page
 * becomes visible, so unread counts match what the SDK holds at that moment. It then replaces the
 * loading view with either the list or the empty message. isEditMode and exitEditMode read and
 * reset the ListView's choice mode, which is the only edit-mode state.
 */
package com.galraria.forum.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyrofen.skinlibrary.bean.config.Module;
import com.galraria.forum.R;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息:环信会话列表(会话名与未读数);长按进入多选编辑
 */
public class ChatFragment extends BaseFragment2 {

    private ListView listView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void init() {
        listView = (ListView) getContentView().findViewById(R.id.listView);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The first long press turns on multiple choice, so later long presses only add
                // checked rows. Returning true consumes the press so it does not also count as a
                // click.
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                listView.setItemChecked(position, true);
                return true;
            }
        });
    }

    @Override
    public void applySkin(Module module) {
        ((MainTabBar) getContentView().findViewById(R.id.mainTabBar)).applyModule(module);
    }

    @Override
    public void onFirstUserVisible() {
        onUserVisible();
    }

    @Override
    public void onUserVisible() {
        List<String> items = new ArrayList<>();
        for (Map.Entry<String, EMConversation> entry : EMClient.getInstance().chatManager().getAllConversations().entrySet()) {
            EMMessage last = entry.getValue().getLastMessage();
            // A row is the key, the unread count and the last message text, joined by two spaces:
            // a conversation u100 with 3 unread and last text hi gives "u100  3  hi". With no last
            // message or body, the text part and its spaces are dropped.
            items.add(entry.getKey() + "  " + entry.getValue().getUnreadMsgCount() + (last == null || last.getBody() == null ? "" : "  " + last.getBody().getMessage()));
        }
        // simple_list_item_activated_1 draws checked rows as activated, which is what makes the
        // multi-select visible.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, items));
        if (items.isEmpty()) {
            loadingView.showEmpty(false, getString(R.string.chat_empty));
        } else {
            loadingView.dismissLoadingView();
        }
    }

    public boolean isEditMode() {
        return listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE;
    }

    public void exitEditMode() {
        listView.clearChoices();
        // Setting the mode back to none makes isEditMode report false, and requestLayout lets the
        // rows redraw without their activated look.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.requestLayout();
    }
}
