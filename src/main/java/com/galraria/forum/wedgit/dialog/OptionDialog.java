/*
 * Static helper that shows a two-item list dialog: item 0 asks the server to hide a user's posts,
 * and item 1 asks it to delete a post. Both requests share one callback. When ret is nonzero, the
 * callback shows the server's text as a toast; otherwise it calls the listener method for the
 * chosen item.
 */
package com.galraria.forum.wedgit.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.galraria.forum.api.HttpRequester;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.SimpleReplyEntity;

/**
 * 动态的更多操作:不看此人的动态、删除这条;服务器记下之后再交给 listener
 */
public class OptionDialog {

    public interface OptionDialogListener {
        void onUserHidden(int user_id);

        void onItemRemoved(int id);
    }

    public static void show(Context context, int userId, int id, OptionDialogListener listener) {
        new AlertDialog.Builder(context).setItems(new String[]{"不看TA的动态", "删除"}, (dialog, which) -> {
            // Captures which so a single callback can serve both requests.
            ResultCallback2<SimpleReplyEntity> done = new ResultCallback2<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    // Any nonzero ret shows the message text instead of calling the listener.
                    if (response.getRet() != 0) {
                        Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                    } else if (which == 0) {
                        listener.onUserHidden(userId);
                    } else {
                        listener.onItemRemoved(id);
                    }
                }
            };
            if (which == 0) {
                new HttpRequester<SimpleReplyEntity>().hidePaiUser(userId, done);
            } else {
                new HttpRequester<SimpleReplyEntity>().deletePai(id, done);
            }
        }).show();
    }
}
