/*
 * A carousel ad cell whose height is two fifths of the screen width. Its close button removes the
 * cell from the outer DelegateAdapter. It shares the caller's cells list with helper, so a close
 * updates both together.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.galraria.forum.R;
import com.galraria.forum.config.AppConfig;
import com.galraria.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;

import java.util.List;

/**
 * 大图轮播广告:关闭时把自己和其后的分隔从列表里移走
 */
public class InfoFlowAdMainAdapter extends InfoFlowAdPaiAdapter {

    private DelegateAdapter helper;
    private List<? extends DelegateAdapter.Adapter> cells;

    public InfoFlowAdMainAdapter(Context context, InfoFlowViewPagerAdEntity entity, DelegateAdapter helper, List<? extends DelegateAdapter.Adapter> cells) {
        // Example: with screenWidth 1080, 1080 * 2 / 5 = 432 pixels; the integer division
        // truncates.
        super(context, entity, AppConfig.screenWidth * 2 / 5);
        this.helper = helper;
        this.cells = cells;
    }

    @Override
    protected void bindClose(ImageView closeButton) {
        closeButton.setImageResource(R.mipmap.icon_close_red_packet);
        // Each carousel page's close button gets this same listener, so closing any page removes
        // the whole cell.
        closeButton.setOnClickListener(v -> {
            int index = cells.indexOf(this);
            // A DividerCell right after this cell is removed first, from both the list and the
            // helper. The size check covers the case where this cell is last.
            if (index + 1 < cells.size() && cells.get(index + 1) instanceof DividerCell) {
                helper.removeAdapter(cells.remove(index + 1));
            }
            cells.remove(this);
            helper.removeAdapter(this);
        });
    }
}
