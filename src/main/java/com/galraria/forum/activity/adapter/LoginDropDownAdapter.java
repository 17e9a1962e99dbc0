/*
 * Builds each dropdown row in code as a horizontal LinearLayout, with the account name filling the
 * spare width and a delete icon at the end. Taps only report the row position to the two
 * listeners, so the owner of the list decides what selecting or deleting means and must refresh
 * the adapter after changing accounts.
 */
package com.galraria.forum.activity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galraria.forum.util.AppUtils;
import com.miterix.dbhelper.model.UserLoginEntity;

import java.util.List;

/**
 * 登录页保存过的账号下拉列表:点账号名选中,点右侧图标删除
 */
public class LoginDropDownAdapter extends BaseAdapter {

    public interface AccountSelectListener {
        void onAccountSelected(int position);
    }

    public interface DeleteAccountListener {
        void onDeleteAccount(int position);
    }

    private final Context context;
    private final List<UserLoginEntity> accounts;
    private AccountSelectListener selectListener;
    private DeleteAccountListener deleteListener;

    public LoginDropDownAdapter(Context context, List<UserLoginEntity> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    public void setOnAccountSelectListener(AccountSelectListener listener) {
        selectListener = listener;
    }

    public void setOnDeleteAccountListener(DeleteAccountListener listener) {
        deleteListener = listener;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a deletion.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 12dp of padding converted to pixels, applied on all sides of both views.
        int pad = AppUtils.dp2px(context, 12);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView name = new TextView(context);
        name.setPadding(pad, pad, pad, pad);
        name.setText(accounts.get(position).getUserName());
        // Both listeners must be set before rows are tapped; an unset one is null and the tap
        // throws NullPointerException.
        name.setOnClickListener(v -> selectListener.onAccountSelected(position));
        // Width 0 with weight 1 gives the name all the space the icon leaves; -2 is WRAP_CONTENT
        // height.
        row.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
        ImageView delete = new ImageView(context);
        delete.setPadding(pad, pad, pad, pad);
        delete.setImageResource(android.R.drawable.ic_menu_delete);
        delete.setOnClickListener(v -> deleteListener.onDeleteAccount(position));
        row.addView(delete);
        return row;
    }
}
