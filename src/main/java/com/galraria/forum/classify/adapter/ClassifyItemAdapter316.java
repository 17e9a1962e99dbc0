/*
 * Presents one info entry as a single-row vlayout section: getItemCount is always 1, and the row
 * is drawn by ClassifyItemViewHolder.bind. A tap opens the entry's direct link and marks it
 * clicked, so the next bind passes clicked=true. The same tap posts a ValueHolder with the info id
 * on the app bus. Optional text and hint overrides replace the bound content and logs after bind
 * runs. The constructors differ only in which of layoutStyle, viewType and position they set; any
 * left unset become -1, 316 and -1.
 */
package com.galraria.forum.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.classify.entity.ClassifyItemEntity;
import com.galraria.forum.classify.model.ClassifyEvent;
import com.galraria.forum.classify.model.ValueHolder;
import com.galraria.forum.util.AppUtils;

/**
 * 一条分类信息(模块 316,311–314 为它的子类):ClassifyItemViewHolder 的一行,点开信息的链接
 * 并把标题置灰;layoutStyle 为 ClassifyItemViewHolder.bind 的 type(-1、100、101 显示时间与浏览数);
 * 收藏列表(100)里长按即取消收藏:发出 ClassifyEvent(100, info_id, position),position 为它在列表 delegates 中的下标
 */
public class ClassifyItemAdapter316 extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<ClassifyItemViewHolder> {

    private final Context context;
    private final ClassifyItemEntity entity;
    private final int layoutStyle;
    /**
     * Returned for every row, so each module subclass gets its own view type.
     */
    private final int viewType;
    /**
     * This section's index among the list's delegates, or -1 when none is given.
     */
    private final int position;
    /**
     * Kept in memory only, so a new adapter instance starts unclicked.
     */
    private boolean clicked;
    /**
     * Null means keep what bind wrote.
     */
    private String text;
    private String hint;

    public ClassifyItemAdapter316(Context context, ClassifyItemEntity entity) {
        this(context, entity, -1, -1);
    }

    public ClassifyItemAdapter316(Context context, ClassifyItemEntity entity, int layoutStyle, int position) {
        this(context, entity, layoutStyle, (short) 316, position);
    }

    /**
     * Package-private: the 311–314 subclasses use it to set their own view type.
     */
    ClassifyItemAdapter316(Context context, ClassifyItemEntity entity, int layoutStyle, short viewType) {
        this(context, entity, layoutStyle, viewType, -1);
    }

    /**
     * Example: new ClassifyItemAdapter316(ctx, e, 100, 4) gives layoutStyle 100, viewType 316 and
     * position 4.
     */
    private ClassifyItemAdapter316(Context context, ClassifyItemEntity entity, int layoutStyle, short viewType, int position) {
        this.context = context;
        this.entity = entity;
        this.layoutStyle = layoutStyle;
        this.viewType = viewType;
        this.position = position;
    }

    public ClassifyItemEntity getEntity() {
        return entity;
    }

    /** 替换显示的标题与其下的文字 */
    public void setText(String text) {
        this.text = text;
        notifyDataSetChanged();
    }

    public void setHint(String hint) {
        this.hint = hint;
        notifyDataSetChanged();
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // One linear block holding the single row.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public ClassifyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classify_info, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClassifyItemViewHolder holder, int position) {
        // bind runs first so the overrides below win over what it writes.
        holder.bind(context, entity, clicked, layoutStyle);
        if (text != null) {
            holder.content.setText(text);
        }
        if (hint != null) {
            holder.logs.setText(hint);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped before anything opens.
                if (AppUtils.isFastClick()) {
                    return;
                }
                AppUtils.openDirect(context, entity.getDirect(), false);
                clicked = true;
                MyApplication.getBus().post(new ValueHolder(entity.getInfo_id()));
                // Redraws the row so bind sees clicked=true.
                notifyDataSetChanged();
            }
        });
        if (layoutStyle == 100) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Sends the position field, not the method's position parameter, which is
                    // always 0 in a one-row section.
                    MyApplication.getBus().post(new ClassifyEvent(100, entity.getInfo_id(), ClassifyItemAdapter316.this.position));
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }
}
