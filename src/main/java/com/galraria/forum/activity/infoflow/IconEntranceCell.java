/*
 * A personal-center icon entrance row that adds nothing to IconEntranceDelegate. Its constructor
 * only forwards the entity and the shared recycled view pool.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galraria.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;

/**
 * 个人中心的图标入口(209):与首页的图标入口同形,其中 subscript 为 10 的图标带草稿数角标
 */
public class IconEntranceCell extends IconEntranceDelegate {

    public IconEntranceCell(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool recycledPool) {
        super(context, entity, recycledPool);
    }
}
