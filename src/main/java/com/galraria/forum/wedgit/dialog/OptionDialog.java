package com.galraria.forum.wedgit.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * 动态的更多操作:不看此人的动态、删除这条
 */
public class OptionDialog {

    public interface OptionDialogListener {
        void onUserHidden(int user_id);

        void onItemRemoved(int id);
    }

    public static void show(Context context, int userId, int id, OptionDialogListener listener) {
        new AlertDialog.Builder(context).setItems(new String[]{"不看TA的动态", "删除"}, (dialog, which) -> {
            if (which == 0) {
                listener.onUserHidden(userId);
            } else {
                listener.onItemRemoved(id);
            }
        }).show();
    }
}
