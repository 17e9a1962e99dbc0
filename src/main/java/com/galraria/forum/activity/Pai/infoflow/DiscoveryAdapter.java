/*
 * Adapts the shared info-flow adapter for the discovery page: clearData drops every module cell
 * and redraws, and addData hands one loaded module payload to the inherited bindData.
 */
package com.galraria.forum.activity.Pai.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.fragment.adapter.InfoFlowAdapter;

import java.util.ArrayList;

/**
 * 发现页的模块列表:与信息流相同的模块,每次加载整体替换
 */
public class DiscoveryAdapter extends InfoFlowAdapter {

    public DiscoveryAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager) {
        super(context, recycledViewPool, layoutManager, true);
    }

    public void clearData() {
        // A new empty list replaces the cell adapters, so cells from the previous load are gone
        // before the next addData.
        setAdapters(new ArrayList<>());
        notifyDataSetChanged();
    }

    public void addData(ModuleDataEntity.DataEntity data) {
        bindData(data);
    }
}
