/*
 * A placeholder row whose entity is an error code; it starts at 0 with a spinner. showError stores
 * the retry listener and the code, then rebinds, which switches the row to the error text.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.view.View;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;

/**
 * 信息流还没有内容时占位的一行:加载中,失败后显示错误码,点击重试
 */
public class LoadingAdapter extends InfoFlowCell<Integer> {

    private View.OnClickListener retryListener;

    public LoadingAdapter(Context context) {
        super(context, 0, R.layout.item_info_flow_loading, 1014);
    }

    public void showError(int code, View.OnClickListener retryListener) {
        this.retryListener = retryListener;
        setData(code);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        // A non-null retry listener is the only error flag, so showError with a null listener
        // keeps the spinner showing.
        holder.setVisible(R.id.pro_loading, retryListener == null);
        holder.setVisible(R.id.tv_error, retryListener != null);
        // The code is formatted into pai_load_failed even while the text is hidden.
        holder.setText(R.id.tv_error, context.getString(R.string.pai_load_failed, entity));
        holder.getView(R.id.tv_error).setOnClickListener(retryListener);
    }
}
