/*
 * The base for one-row cells in a vlayout DelegateAdapter. Each instance holds one entity, reports
 * exactly one item with a fixed view type, inflates its own layout and lays out with
 * LinearLayoutHelper. Subclasses pass the layout and type to the constructor and fill the views in
 * onBindViewHolder; setData swaps the entity and notifies for a rebind. The helpers openOnClick,
 * bindList and addText wire click-through links, nested lists and evenly split text rows.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.base.delegate.BaseDelegate;
import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import com.galraria.forum.util.AppUtils;

/**
 * 信息流里占一行的卡片:把 entity 绑进自己的小布局;viewType 在整个列表(及共用回收池)里唯一
 */
public abstract class InfoFlowCell<T> extends BaseDelegate<T, BaseViewHolder> {

    /**
     * Open to subclasses, which read entity in onBindViewHolder; setData replaces it.
     */
    protected Context context;
    protected T entity;
    private int layoutId;
    private int viewType;

    public InfoFlowCell(Context context, T entity, int layoutId, int viewType) {
        this.context = context;
        this.entity = entity;
        this.layoutId = layoutId;
        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public T getItem() {
        return entity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored: this cell only inflates its own layoutId. That is safe
        // only while view types stay unique per layout.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public void setData(T entity) {
        this.entity = entity;
        notifyDataSetChanged();
    }

    protected void openOnClick(View view, final String direct, final boolean needLogin) {
        // The lambda captures direct and needLogin at bind time; a later bind replaces the
        // listener.
        view.setOnClickListener(v -> AppUtils.openDirect(context, direct, needLogin));
    }

    /**
     * item_picture_slip:标题栏(无标题时隐藏,有链接时显示箭头并可点)和其下的内层列表
     */
    protected void bindList(BaseViewHolder holder, String title, String direct, RecyclerView.Adapter adapter,
                            RecyclerView.LayoutManager layoutManager, RecyclerView.RecycledViewPool pool) {
        // Both the header and the arrow are hidden on null or empty values, since
        // TextUtils.isEmpty treats null as empty.
        holder.getView(R.id.top).setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.tv_title, title);
        holder.getView(R.id.iv_right).setVisibility(TextUtils.isEmpty(direct) ? View.GONE : View.VISIBLE);
        // The header click is bound even when direct is empty, with needLogin false.
        openOnClick(holder.getView(R.id.top), direct, false);
        RecyclerView list = (RecyclerView) holder.getView(R.id.recyclerView);
        // A null pool sets no shared pool, so the inner list keeps holders of its own.
        list.setRecycledViewPool(pool);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    /**
     * 往一行里加一格可点的文字,各格平分宽度
     */
    protected void addText(ViewGroup row, CharSequence text, ItemEntity item) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // The padding is in raw pixels: 24 above and 24 below.
        view.setPadding(0, 24, 0, 24);
        openOnClick(view, item.getDirect(), item.getNeed_login());
        // In a LinearLayout, zero width with weight 1 splits the row evenly, so three items get a
        // third each. Any other parent, such as a ViewFlipper, gets match-parent width and
        // wrap-content height (-1, -2).
        row.addView(view, row instanceof LinearLayout ? new LinearLayout.LayoutParams(0, -2, 1) : new ViewGroup.LayoutParams(-1, -2));
    }
}
